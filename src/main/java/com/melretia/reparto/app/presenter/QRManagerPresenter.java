/*
 * Contract for a QrManagerView presenter that takes a read QR string and adds a delivery by its
 * code.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.QrManagerView;

public interface QRManagerPresenter extends BasePresenter<QrManagerView> {

    public void readedQR(String code);

    public void addDelivery(String deliveryCode);

}
