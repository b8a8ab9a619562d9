/*
 * Gson maps this object in both directions. Only userName and password have setters, so a login
 * request built here carries just those two. The id, token, delivery centre and the two flags are
 * only read back from the server's reply.
 */
package com.melretia.reparto.core.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Delivery man: sent with user name and password to log in, answered with the session data.
 */
public class User {

  @SerializedName("id")
  private int id;

  @SerializedName("userName")
  private String userName;

  @SerializedName("password")
  private String password;

  /**
   * Session token of the reply; the login test expects it to be stored as a non-empty value.
   */
  @SerializedName("securityToken")
  private String securityToken;

  /**
   * Nested JSON object read into a DeliveryCenter, bringing its allowAssignment flag along with
   * it.
   */
  @SerializedName("deliveryCenter")
  private DeliveryCenter deliveryCenter;

  @SerializedName("allowShowRoadMap")
  private boolean allowShowRoadMap;

  @SerializedName("palletsDefault")
  private boolean palletsDefault;

  public int getId() {
    return id;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getSecurityToken() {
    return securityToken;
  }

  public DeliveryCenter getDeliveryCenter() {
    return deliveryCenter;
  }

  public boolean isAllowShowRoadMap() {
    return allowShowRoadMap;
  }

  public boolean isPalletsDefault() {
    return palletsDefault;
  }
}
