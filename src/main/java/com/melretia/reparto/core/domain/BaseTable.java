package com.melretia.reparto.core.domain;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Base of the ORMLite tables. id is the server's id, stored in column _id (the column the foreign
 * fields and findById query); pkId is the local generated id that createOrUpdate matches.
 */
public class BaseTable implements Serializable {

  @SerializedName("id")
  @DatabaseField(columnName = "_id")
  private int id;

  @DatabaseField(columnName = "pk_id", generatedId = true)
  private int pkId;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getPkId() {
    return pkId;
  }

  public void setPkId(int pkId) {
    this.pkId = pkId;
  }
}
