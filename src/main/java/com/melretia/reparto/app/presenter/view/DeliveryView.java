package com.melretia.reparto.app.presenter.view;

import android.content.Intent;

/**
 * Screen for one delivery. The presenter toggles its buttons by delivery type and status.
 */
public interface DeliveryView extends BaseView {

  void setDeliveryCode(String code);

  /**
   * Locality text and its suffix arrive separately, and the view joins them.
   */
  void setLocality(String text, String suffix);

  void setAddress(String text);

  void setProvince(String text);

  void setCustomer(String text);

  void showActivityForResult(Intent intent);

  void enableButtons();

  void disableButtons();

  void hideDelayAndUnAssign();

  void showUnAssign();

  void hideUnAssign();

  void showPlatformNote(String note);

  void hideButtonsForDeliveryAcceptWithNoDocuments();

  void hideIconPlatformMessage();

  void hideButtonsWithIsReturnDeliveryType();
}
