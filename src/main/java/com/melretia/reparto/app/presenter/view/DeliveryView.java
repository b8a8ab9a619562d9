/*
 * View contract for the delivery detail screen. The presenter fills in code, address, locality,
 * province and customer, then enables, disables or hides action buttons by delivery state.
 */
package com.melretia.reparto.app.presenter.view;

import android.content.Intent;

public interface DeliveryView extends BaseView {

  void setDeliveryCode(String code);

  /**
   * The province comes along with the locality; setProvince shows it.
   */
  void setLocality(String locality, String province);

  void setAddress(String text);

  void setProvince(String text);

  void setCustomer(String text);

  /**
   * Takes a prepared Intent, unlike BaseView.startActivity, which takes only a class.
   */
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
