package com.melretia.reparto.core.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stores image paths per delivery.
 */
@DatabaseTable(tableName = "images")
public class Images extends BaseTable {

  /**
   * Plain integer column holding the delivery's id. It is not an ORMLite foreign field, so there
   * is no auto-create or auto-refresh.
   */
  @DatabaseField(columnName = "delivery_id")
  private int delivery;

  @DatabaseField(columnName = "image_path")
  private String imagePath;

  /**
   * Get the delivery
   *
   * @return the delivery
   */
  public int getDelivery() {
    return delivery;
  }

  /**
   * Set the delivery
   *
   * @param delivery delivery
   */
  public void setDelivery(int delivery) {
    this.delivery = delivery;
  }

  /**
   * Get the image route
   *
   * @return the image route
   */
  public String getImagePath() {
    return imagePath;
  }

  /**
   * Set the image route
   *
   * @param imagePath routes of image
   */
  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }
}
