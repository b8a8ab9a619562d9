package com.melretia.reparto.core.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryIncidence implements Serializable {
  private int id;
  /**
   * Key description fills customer, and direction fills address.
   */
  @SerializedName ("description")
  private String customer;
  @SerializedName ("direction")
  private String address;
  @SerializedName ("codenv")
  private String roadmapId;
  @SerializedName ("estenv")
  private String state;
  @SerializedName ("codinc")
  private String incidence;
  @SerializedName("codpedcli")
  private String codpedcli;
  @SerializedName("codpclint")
  private String codpclint;
  @SerializedName("codcia")
  private String codCia;
  @SerializedName("codcen")
  private String codCen;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getCustomer() {
    return customer;
  }

  public void setCustomer(String customer) {
    this.customer = customer;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getRoadmapId() {
    return roadmapId;
  }

  public void setRoadmapId(String roadmapId) {
    this.roadmapId = roadmapId;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getIncidence() {
    return incidence;
  }

  public void setIncidence(String incidence) {
    this.incidence = incidence;
  }

  /**
   * returns {@link #codpedcli}
   * @return the code ped cli
   */
  public String getCodpedcli() {
    return codpedcli;
  }

  /**
   * Sets {@link #codpedcli} (the code ped cli)
   * @param codpedcli Code ped cli
   */
  public void setCodpedcli(String codpedcli) {
    this.codpedcli = codpedcli;
  }

  /**
   * returns {@link #codpclint}
   * @return the code pclint
   */
  public String getCodpclint() {
    return codpclint;
  }

  /**
   * Sets {@link #codpclint} (the code pclint)
   * @param codpclint Code pclint
   */

  public void setCodpclint(String codpclint) {
    this.codpclint = codpclint;
  }

  /**
   * Gets the company code
   * @return
   */
  public String getCodCia() {
    return codCia;
  }


  /**
   * Sets the company code
   * @param codCia
   */
  public void setCodCia(String codCia) {
    this.codCia = codCia;
  }

  /**
   * Gets the center code
   * @return
   */
  public String getCodCen() {
    return codCen;
  }

  /**
   * Sets the center code
   * @param codCen
   */
  public void setCodCen(String codCen) {
    this.codCen = codCen;
  }
}
