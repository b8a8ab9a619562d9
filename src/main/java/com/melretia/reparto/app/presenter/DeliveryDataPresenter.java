/*
 * Contract for a presenter bound to a DeliveryDataView that checks a Delivery and validates its
 * fields.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.DeliveryDataView;
import com.melretia.reparto.core.domain.Delivery;

public interface DeliveryDataPresenter extends BasePresenter<DeliveryDataView> {

    void checkDelivery(Delivery delivery);

    void validatedFields(Delivery delivery);

}
