package com.melretia.reparto.core.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "deliveries")
public class Delivery extends BaseTable implements Serializable {

  @SerializedName("code")
  @DatabaseField(columnName = "code")
  private String code;

  @SerializedName("status")
  @DatabaseField(columnName = "status")
  private String status;

  @SerializedName("deliveryManStatus")
  @DatabaseField(columnName = "deliveryman_status")
  private String deliveryManStatus;

  @SerializedName("deliveryDate")
  @DatabaseField(columnName = "delivery_date")
  private String deliveryDate;

  @SerializedName("type")
  @DatabaseField(columnName = "type")
  private String type;

  /**
   * Filled from the JSON key greenPallet. It stays 0 when that key is missing.
   */
  @SerializedName("greenPallet")
  @DatabaseField(columnName = "green_pallet")
  private int nPallet;

  @SerializedName("addresseeName")
  @DatabaseField(columnName = "customer")
  private String customer;

  @SerializedName("addresseeAddress")
  @DatabaseField(columnName = "address")
  private String address;

  @SerializedName("addresseeProvince")
  @DatabaseField(columnName = "province")
  private String province;

  @SerializedName("addresseeLocality")
  @DatabaseField(columnName = "locality")
  private String locality;

  @SerializedName("annulCode")
  @DatabaseField(columnName = "annul_code")
  private String annulCode;

  /**
   * foreignAutoCreate inserts a roadmap that has no id yet when this delivery is created.
   * foreignAutoRefresh reloads it, matched on _id, whenever a delivery is read.
   */
  @SerializedName("roadmap")
  @DatabaseField(columnName = "roadmap_id", foreign = true, foreignAutoCreate = true,
      foreignAutoRefresh = true, foreignColumnName = "_id")
  private Roadmap roadmap;

  @SerializedName("requiredIdenticket")
  @DatabaseField(columnName = "IS_REQUIRED_IDENTICKET", dataType = DataType.BOOLEAN)
  private boolean requiredIdenticket;

  @SerializedName("identicket")
  @DatabaseField(columnName = "IDENTICKET")
  private String identicket;

  @SerializedName("platformNote")
  @DatabaseField(columnName = "PLATFORM_NOTE")
  private String platformNote;

  @SerializedName("deliveryManNote")
  @DatabaseField(columnName = "DELIVERY_MAN_NOTE")
  private String deliveryManNote;


  private boolean delayed;

  @Expose(serialize = false, deserialize = false)
  @DatabaseField(columnName = "app_state", dataType = DataType.ENUM_STRING)
  private DeliveryStatus pendingState;

  @Expose(serialize = false, deserialize = false)
  @DatabaseField(columnName = "uploaded", dataType = DataType.BOOLEAN)
  private boolean uploaded;

  @DatabaseField(columnName = "delivery_man_id", dataType = DataType.INTEGER)
  private  int deliveryManId;



  public boolean isRequiredIdenticket() {
    return requiredIdenticket;
  }

  public void setRequiredIdenticket(boolean requiredIdenticket) {
    this.requiredIdenticket = requiredIdenticket;
  }

  public String getIdenticket() {
    return identicket;
  }

  public void setIdenticket(String identicket) {
    this.identicket = identicket;
  }


  /**
   * Trims, then compares case-sensitively. A null type throws NullPointerException.
   */
  public boolean isReturnType() {
    return type.trim().equals("DV");
  }

  /**
   * Get the code of the delivery.
   *
   * @return Code of the delivery
   */
  public String getCode() {
    return code;
  }

  /**
   * Set the code of the delivery.
   *
   * @param code Code of the delivery
   */
  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Get the status of the delivery.
   *
   * @return Status of the delivery
   */
  public String getStatus() {
    return status;
  }

  /**
   * Set the status of the delivery.
   *
   * @param status Status of the delivery
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Get the roadmap of the delivery.
   *
   * @return Roadmap of the delivery
   */
  public Roadmap getRoadmap() {
    return roadmap;
  }

  /**
   * Set the roadmap of the delivery.
   *
   * @param roadmaps Roadmap of the delivery
   */
  public void setRoadmap(Roadmap roadmaps) {
    this.roadmap = roadmaps;
  }

  /**
   * Get the annul code of the deliveries.
   *
   * @return annul code of the delivery
   */
  public String getAnnulCode() {
    return annulCode;
  }

  /**
   * Set the annul code of the deliveries.
   *
   * @param annulCode Annul code of the deliveries
   */
  public void setAnnulCode(String annulCode) {
    this.annulCode = annulCode;
  }

  /**
   * Get the customer of the delivery.
   *
   * @return the customer of the delivery
   */
  public String getCustomer() {
    return customer;
  }

  /**
   * Set the customer of the delivery.
   *
   * @param customer The customer of the delivery
   */
  public void setCustomer(String customer) {
    this.customer = customer;
  }

  /**
   * Get the addressee address of the delivery.
   *
   * @return the addressee address of the delivery
   */
  public String getAddress() {
    return address;
  }

  /**
   * Set the addressee address of the delivery.
   *
   * @param address The addressee address of the delivery
   */
  public void setAddress(String address) {
    this.address = address;
  }

  /**
   * Get the province of the delivery.
   *
   * @return the province of the delivery
   */
  public String getProvince() {
    return province;
  }

  /**
   * Set the province of the delivery.
   *
   * @param province The province of the delivery
   */
  public void setProvince(String province) {
    this.province = province;
  }

  /**
   * Set the locality of the delivery.
   *
   * @param locality The locality of the delivery
   */
  public void setLocality(String locality) {
    this.locality = locality;
  }

  /**
   * Get the locality of the delivery.
   *
   * @return the locality of the delivery
   */
  public String getLocality() {
    return locality;
  }

  /**
   * Check if the delivery is delayed
   *
   * @return boolean that indicates if the delivery is delayed
   */
  public boolean isDelayed() {
    return delayed;
  }

  /**
   * Set if the delivery is delayed
   *
   * @param delayed Check if the delivery is delayed
   */
  public void setDelayed(boolean delayed) {
    this.delayed = delayed;
  }

  /**
   * Includes the roadmap's own toString. Several fields, such as pallets, notes and local state,
   * are left out.
   */
  @Override
  public String toString() {
    return "Delivery{" + "id= " + super.getId() + ",_id= " + super.getPkId() +
        ", code='" + code + '\'' + ", status='" + status + '\'' + ", deliveryManStatus='"
        + deliveryManStatus + '\'' +
        ", annulCode='" + annulCode + '\'' + ", roadmap=" + roadmap + ", customer='" + customer
        + '\'' +
        ", address='" + address + '\'' + ", province='" + province + '\'' + ", deliveryDate='" +
        deliveryDate
        + '\'' +
        ", locality='" + locality + '\'' +
        '}';
  }

  public String getDeliveryManStatus() {
    return deliveryManStatus;
  }

  public void setDeliveryManStatus(String deliveryManStatus) {
    this.deliveryManStatus = deliveryManStatus;
  }

  public String getDeliveryDate() {
    return deliveryDate;
  }

  public void setDeliveryDate(String deliveryDate) {
    this.deliveryDate = deliveryDate;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }


  public int getnPallet() {
    return nPallet;
  }

  public void setnPallet(int nPallet) {
    this.nPallet = nPallet;
  }

  /**
   * True when the server status is PENDING or ACCEPT_WITH_NO_DOCUMENTS (case-insensitive), or when
   * the local pendingState is DELAYED or PENDING. A null status or state makes its term false.
   * Returns a boxed Boolean, but it is never null.
   */
  public Boolean canShowDetails() {
    return DeliveryStatus.PENDING.name().equalsIgnoreCase(deliveryManStatus) ||
        DeliveryStatus.ACCEPT_WITH_NO_DOCUMENTS.name().equalsIgnoreCase(deliveryManStatus)
        || DeliveryStatus.DELAYED.equals(pendingState)
        || DeliveryStatus.PENDING.equals(pendingState);
  }

  /**
   * Get de state of the delivery
   *
   * @return Delivery status
   */
  public DeliveryStatus getPendingState() {
    return pendingState;
  }

  /**
   * Set de state of the delivery
   *
   * @param pendingState delivery status
   */
  public void setPendingState(DeliveryStatus pendingState) {
    this.pendingState = pendingState;
  }

  /**
   * get the uploaded state of delivery
   *
   * @return if the delivery is uploaded or not
   */
  public boolean isUploaded() {
    return uploaded;
  }

  /**
   * Set the uploaded state of the delivery
   *
   * @param uploaded
   */
  public void setUploaded(boolean uploaded) {
    this.uploaded = uploaded;
  }

  public int getDeliveryManId() {
    return deliveryManId;
  }

  public void setDeliveryManId(int deliveryManId) {
    this.deliveryManId = deliveryManId;
  }

  /**
   * Get the platform note
   *
   * @return platform note
   */
  public String getPlatformNote() {
    return platformNote;
  }

  /**
   * Set the platform note
   *
   * @param platformNote introduced from delivery
   */
  public void setPlatformNote(String platformNote) {
    this.platformNote = platformNote;
  }

  /**
   * Get the delivery man note
   *
   * @return delivery man note
   */
  public String getDeliveryManNote() {
    return deliveryManNote;
  }

  /**
   * Set the delivery man note
   *
   * @param deliveryManNote Introduced from delivery man
   */
  public void setDeliveryManNote(String deliveryManNote) {
    this.deliveryManNote = deliveryManNote;
  }
}
