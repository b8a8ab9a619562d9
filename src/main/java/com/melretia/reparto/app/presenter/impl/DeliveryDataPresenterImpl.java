/*
 * Fills the delivery data form from a Delivery and, on submit, checks the form and copies its
 * values back into the Delivery before moving to the photo step. A delivery whose pending state is
 * CANCEL is treated as an annulment: the pallet field is hidden, a list of cancellation reasons is
 * shown, and the pallet count is stored as zero.
 */
package com.melretia.reparto.app.presenter.impl;

import com.google.inject.Inject;
import com.melretia.reparto.app.presenter.DeliveryDataPresenter;
import com.melretia.reparto.app.presenter.view.DeliveryDataView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.DeliveryStatus;
import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.service.UserService;

import java.util.List;

public class DeliveryDataPresenterImpl extends BasePresenterImpl<DeliveryDataView> implements DeliveryDataPresenter {

    @Inject
    private UserService userService;


    @Override
    public void checkDelivery(Delivery delivery) {

        // Computed once so that the identicket, pallet and reason sections are all chosen for the
        // same case.
        boolean isAnnulAction = isAnnulAction(delivery);

        view.setDeliveryCode(delivery.getCode());
        // Both optional sections are hidden first, so only the sections this delivery needs end up
        // visible.
        view.hideCancelledReason();
        view.hideIdenticket();
        if (delivery.isRequiredIdenticket()) {
            view.showIdenticket();
            view.setIdenticket(delivery.getIdenticket());
        }

        // The stored pallet count is prefilled only when the user setting asks for it and the
        // delivery is not being annulled.
        if (userService.isPalletNumberDefault()&& !isAnnulAction) {
            view.setPalletsNumber(delivery.getnPallet());
        }


        if (isAnnulAction) {
            List<Incidence> incidentList = userService.getIncidentList();
            view.hidePallets();
            view.showCancelledReason();
            view.loadIncidences(incidentList);
        }



    }

    private boolean isAnnulAction(Delivery delivery) {
        return DeliveryStatus.CANCEL.equals(delivery.getPendingState());
    }

    @Override
    public void validatedFields(Delivery delivery) {
        String palletsNumber = view.getPalletsNumber();
        String identicket = view.getIdenticket();
        Incidence cancelledReason = view.getCancelledReason();

        // Only a delivery that is not being annulled needs a pallet count; an annulment with an
        // empty pallet field still goes ahead.
        if (!isAnnulAction(delivery) && palletsNumber != null && palletsNumber.isEmpty()) {
            view.showMessage("Falta informar el n\u00famero de palets");
        } else {
            if (isAnnulAction(delivery)) {
                // An annulment stores the code of the selected reason and 0 pallets, so the pallet
                // field's text is not parsed in that case.
                delivery.setAnnulCode(cancelledReason.getCode());
                palletsNumber = "0";
            }
            delivery.setIdenticket(identicket);
            delivery.setnPallet(Integer.valueOf(palletsNumber));
            delivery.setDeliveryManNote(view.getDeliveryManNote());
            view.goToDeliveryPhoto(delivery);
        }
    }

}
