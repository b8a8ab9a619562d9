package com.melretia.reparto.core.domain;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Delivery centre of a user or a roadmap. Its rule decides whether deliveries are assigned to the
 * delivery man by the centre or taken by him with the QR screen.
 */
@DatabaseTable(tableName = "delivery_centers")
public class DeliveryCenter extends BaseTable {

  @SerializedName("allowAssignment")
  @DatabaseField(columnName = "allow_assignment", dataType = DataType.BOOLEAN)
  private boolean allowAssignment;

  public boolean isAllowAssignment() {
    return allowAssignment;
  }
}
