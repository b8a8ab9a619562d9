package com.melretia.reparto.core.domain;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Roadmap model for the app.
 *
 */
@DatabaseTable(tableName = "roadmaps")
public class Roadmap extends BaseTable implements Serializable {


  @SerializedName("code")
  @DatabaseField (columnName = "code")
  private String code;

  @SerializedName("wmsStatus")
  @DatabaseField (columnName = "wms_status")
  private String wmsStatus;

  /**
   * Stored in column wms_delivery_code, which is not named after the field. Existing databases
   * depend on that column name.
   */
  @SerializedName("wmsCompanyCode")
  @DatabaseField (columnName = "wms_delivery_code")
  private String wmsCompanyCode;

  @SerializedName("wmsDeliveryCenterCode")
  @DatabaseField (columnName = "wms_delivery_center_code")
  private String wmsDeliveryCenterCode;

  /**
   * Compared numerically by DeliveryComparator, where larger values sort first. It is 0 when
   * missing from the JSON.
   */
  @SerializedName("roadmapDate")
  @DatabaseField (columnName = "roadmap_date")
  private long roadmapDate;

  /**
   * Like Delivery.roadmap, it is created on insert if new, and loaded through _id on every read of
   * a roadmap.
   */
  @SerializedName("deliveryCenter")
  @DatabaseField(columnName = "delivery_center_id", foreign = true, foreignAutoCreate = true,
      foreignAutoRefresh = true, foreignColumnName = "_id")
  private DeliveryCenter deliveryCenter;

  /**
   * The warehouse foreign key lives in a column named roadmap_id in the roadmaps table. Changing
   * the name breaks existing rows.
   */
  @SerializedName("warehouse")
  @DatabaseField(columnName = "roadmap_id", foreign = true, foreignAutoCreate = true,
      foreignAutoRefresh = true, foreignColumnName = "_id")
  private Warehouse warehouse;

  /**
   * Nests the toString of the delivery center and the warehouse. Unlike Delivery.toString, it
   * omits the pkId.
   */
  @Override
  public String toString() {
    return "Roadmap{" + "id=" + super.getId() +
        ", code='" + code + '\'' +
        ", wmsStatus='" + wmsStatus + '\'' +
        ", wmsCompanyCode='" + wmsCompanyCode + '\'' +
        ", wmsDeliveryCenterCode='" + wmsDeliveryCenterCode + '\'' +
        ", roadmapDate=" + roadmapDate +
        ", deliveryCenter=" + deliveryCenter +
        ", warehouse=" + warehouse + '}';
  }

  /**
   * Get the code of the roadmap.
   *
   * @return Code of the roadmap
   */
  public String getCode() {
    return code;
  }

  /**
   * Set the code of the roadmap.
   *
   * @param code Code of the roadmap
   */
  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Get the wsm status of the roadmap.
   *
   * @return wms status of the roadmap
   */
  public String getWmsStatus() {
    return wmsStatus;
  }

  /**
   * Set the wms status of the roadmap.
   *
   * @param wmsStatus Wms status of the roadmap
   */
  public void setWmsStatus(String wmsStatus) {
    this.wmsStatus = wmsStatus;
  }

  /**
   * Get the wms company code of the roadmap.
   *
   * @return wms company code of the roadmap
   */
  public String getWmsCompanyCode() {
    return wmsCompanyCode;
  }

  /**
   * Set the wms company code of the roadmap.
   *
   * @param wmsCompanyCode Wms company code of the roadmap
   */
  public void setWmsCompanyCode(String wmsCompanyCode) {
    this.wmsCompanyCode = wmsCompanyCode;
  }

  /**
   * Get the wms delivery center code of the roadmap.
   *
   * @return wms delivery center code of the roadmap
   */
  public String getWmsDeliveryCenterCode() {
    return wmsDeliveryCenterCode;
  }

  /**
   * Set the wms delivery center code of the roadmap.
   *
   * @param wmsDeliveryCenterCode Wms delivery center code of the roadmap
   */
  public void setWmsDeliveryCenterCode(String wmsDeliveryCenterCode) {
    this.wmsDeliveryCenterCode = wmsDeliveryCenterCode;
  }

  /**
   * Get the roadmap date.
   *
   * @return Roadmap date
   */
  public long getRoadmapDate() {
    return roadmapDate;
  }

  /**
   * Set the roadmap date
   *
   * @param roadmapDate Roadmap date
   */
  public void setRoadmapDate(long roadmapDate) {
    this.roadmapDate = roadmapDate;
  }

  /**
   * Get the delivery center
   *
   * @return Delivery center
   */
  public DeliveryCenter getDeliveryCenter() {
    return deliveryCenter;
  }

  /**
   * Set the delivery center
   *
   * @param deliveryCenter Delivery center
   */
  public void setDeliveryCenter(DeliveryCenter deliveryCenter) {
    this.deliveryCenter = deliveryCenter;
  }

  /**
   * Get the warehouse
   *
   * @return Warehouse
   */
  public Warehouse getWarehouse() {
    return warehouse;
  }

  /**
   * Set the Wharehouse
   *
   * @param warehouse Wharehouse
   */
  public void setWarehouse(Warehouse warehouse) {
    this.warehouse = warehouse;
  }


}
