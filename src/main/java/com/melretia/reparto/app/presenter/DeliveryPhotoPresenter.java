/*
 * A photo presenter contract that does not extend BasePresenter, so it has no globalFail and binds
 * its view through its own setView.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.DeliveryPhotoView;

public interface DeliveryPhotoPresenter {

    void setView(DeliveryPhotoView view);

    void loadData();

    void takePhoto();

    void confirmImageUri(Boolean confirmPhoto);

    void sendDelivery();

}
