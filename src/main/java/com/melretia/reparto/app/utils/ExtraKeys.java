/*
 * Constant keys for extras carrying a delivery, an incidence and an incidence type.
 */
package com.melretia.reparto.app.utils;

public class ExtraKeys {

  public static final String EXTRA_DELIVERY = "delivery";
  public static final String EXTRA_INCIDENCE = "incidence";
  public static final String EXTRA_TYPE_INCIDENCE = "type";
}
