package com.melretia.reparto.core.domain;

public enum DeliveryType {
  DELIVERY("RP"), RETURN("DV");

  private String code;

  DeliveryType(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }

  /**
   * Returns whether the code is equals with the internal code
   *
   * @param code to compare
   * @return whether the code is equals with the internal code
   */
  public boolean codeIsEquals(String code) {
    // A null code stays null, and equalsIgnoreCase(null) returns false.
    String codeTrim = code != null ? code.trim() : code;
    return this.code.equalsIgnoreCase(codeTrim);
  }

  public static DeliveryType find(String value) {
    // Trims and ignores case: " rp " finds DELIVERY. Null or unmatched input returns null.
    String val = value != null ? value.trim() : value;
    for (DeliveryType deliveryType: values()) {
      if (deliveryType.getCode().equalsIgnoreCase(val)) {
        return deliveryType;
      }
    }
    return null;
  }
}
