/*
 * Delivery actions in fixed order; find maps an int ordinal back to its constant.
 */
package com.melretia.reparto.core.domain;

public enum DeliveryActionType {
  CONFIRM,
  INCIDENT,
  ANNUL;

  /**
   * Scans values() in order and returns null for an ordinal outside 0 to 2, such as 3 or -1.
   */
  public static DeliveryActionType find(int actionTypeOrdinal) {
    for (DeliveryActionType deliveryActionType: values()) {
      if (deliveryActionType.ordinal() == actionTypeOrdinal) {
        return deliveryActionType;
      }
    }
    return null;
  }
}
