/*
 * Formats dates as zero-padded day/month/year strings with Android's DateFormat.
 */
package com.melretia.reparto.app.utils;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class DateFormatter {

  public static final String FORMAT = "dd/MM/yyyy";

  /**
   * Wraps epoch milliseconds in a Calendar for the default time zone; for example, 0 gives
   * 01/01/1970 when that zone is UTC.
   */
  public static String formatDateInMillis(long millisToFormat) {
    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
    cal.setTimeInMillis(millisToFormat);
    return formatDateToString(cal);
  }

  public static String formatDateToString(Calendar calendar) {
    return DateFormat.format(FORMAT, calendar).toString();
  }
}
