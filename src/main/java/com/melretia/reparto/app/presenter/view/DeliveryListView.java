/*
 * View contract for a delivery list with separate DV and RP totals passed in as preformatted
 * strings.
 */
package com.melretia.reparto.app.presenter.view;

import com.melretia.reparto.core.domain.Delivery;

import java.util.List;

public interface DeliveryListView extends BaseView {

  void loadList(List<Delivery> deliveries);

  void hideDeliveryList();

  void showDeliveryList();

  void setTotalDV(String total);

  void setTotalRP(String total);

  void showDisabledDetails();

  /**
   * Redeclares the loading methods already in BaseView.
   */
  void showLoadingView();

  void hideLoadingView();
}
