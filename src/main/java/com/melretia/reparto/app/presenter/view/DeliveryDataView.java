/*
 * View contract for the screen that edits a delivery's data. The presenter pushes incidences,
 * code, identicket and pallet count in, reads pallets, identicket, cancelled reason and the
 * delivery man's note back, and shows or hides each section.
 */
package com.melretia.reparto.app.presenter.view;

import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.Incidence;

import java.util.List;

public interface DeliveryDataView extends BaseView {

  void loadIncidences(List<Incidence> incidences);

  /**
   * Pallets come back as text even though setPalletsNumber takes an int, so any parsing falls to
   * the caller.
   */
  String getPalletsNumber();

  String getIdenticket();

  void setDeliveryCode(String code);

  void setIdenticket(String identicket);

  void setPalletsNumber(int numberPallets);

  void hideCancelledReason();

  void showCancelledReason();

  Incidence getCancelledReason();

  String getDeliveryManNote();

  void hidePallets();

  void showPallets();

  void hideIdenticket();

  void showIdenticket();

  void goToDeliveryPhoto(Delivery delivery);
}
