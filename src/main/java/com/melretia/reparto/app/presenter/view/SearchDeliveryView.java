/*
 * Search-by-code view: reads the code, reports errors and toggles its button.
 */
package com.melretia.reparto.app.presenter.view;

public interface SearchDeliveryView extends BaseView {

  String getCode();

  void setLengthError();

  void setSearchError(String error);

  void enableButton();

  void disableButton();
}
