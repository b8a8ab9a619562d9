/*
 * Contract for a presenter bound to a DeliveryView, with one action per delivery outcome and
 * operations to show the platform note, delay to a Calendar date and unassign.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.DeliveryView;
import com.melretia.reparto.core.domain.Delivery;

import java.util.Calendar;

public interface DeliveryPresenter extends BasePresenter<DeliveryView> {

    void setAcceptAction();

    void setAnnulAction();

    void setPartialAction();

    void setAcceptWithNoDocumentsAction();

    void showPlatformNote();

    void checkDelivery(Delivery delivery);

    void delayDelivery(Calendar date);

    void unAssign();

}
