package com.melretia.reparto.core.domain;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cancel reason, downloaded at login and stored to be listed when a delivery is annulled.
 */
@DatabaseTable(tableName = "incidences")
public class Incidence extends BaseTable {

  @SerializedName("code")
  @DatabaseField(columnName = "code")
  private String code;

  @SerializedName("description")
  @DatabaseField(columnName = "description")
  private String description;

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }
}
