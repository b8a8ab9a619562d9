/*
 * Drives the photo and confirmation step of a delivery: it collects camera images, then on send
 * stores the delivery locally by its pending state and, when online, reports it to the server. The
 * presenter is also the server callback: success removes the local record, failure leaves it
 * stored, and both close the screen. loadData must run before sendDelivery because it sets the
 * delivery both of them use. takePhoto comes before confirmImageUri so that the photo location is
 * known.
 */
package com.melretia.reparto.app.presenter.impl;

import android.net.Uri;
import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.app.presenter.DeliveryPhotoPresenter;
import com.melretia.reparto.app.presenter.view.DeliveryPhotoView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackMultipart;
import com.melretia.reparto.core.service.ConnectionService;
import com.melretia.reparto.core.service.DeliveryDBService;
import com.melretia.reparto.core.service.DeliveryIncidencesService;
import com.melretia.reparto.core.service.DeliveryService;
import com.melretia.reparto.core.service.ImageDBService;
import com.melretia.reparto.core.service.UserService;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DeliveryPhotoPresenterImpl extends BasePresenterImpl<DeliveryPhotoView> implements DeliveryPhotoPresenter, Callback<Delivery> {
    public static final String TAG = "DeliveryPhotoPresenter";
    public static final String IMAGE_EXTENSION = ".jpg";

    @Inject
    private DeliveryService deliveryService;
    @Inject
    private DeliveryIncidencesService deliveryIncidencesService;
    @Inject
    private DeliveryDBService deliveryDBService;
    @Inject
    private ImageDBService imageDBService;
    @Inject
    private ConnectionService connectionService;

    /**
     * Set by loadData from the view; sendDelivery and the image upload both read it.
     */
    private Delivery delivery;
    @Inject
    private UserService userService;
    /**
     * Created on the first confirmed photo and passed to the view; later photos are added to this
     * same list and the view is then asked to refresh.
     */
    private List<File> imagesList;

    /**
     * Where the camera writes its photo; if it is null at confirmation, the view's current photo
     * path is used instead.
     */
    private Uri photoUrl;

    @Override
    public void setView(DeliveryPhotoView view) {
        this.view = view;
    }

    @Override
    public void takePhoto() {
        photoUrl = view.getMediaStorage();
        view.showCamera(photoUrl);
    }

    @Override
    public void confirmImageUri(Boolean isCorrect) {
        try {
            // A failed camera result goes through the same catch as any other error, so the user
            // sees one retry message.
            if (!isCorrect) throw new RuntimeException("Camera return is not correct");

            if (photoUrl == null) photoUrl = view.getCurrentPhotoPath();


            File photoFile = new File(photoUrl.getPath());

            // When the list is null or empty, a new list is created and handed to the view;
            // otherwise the photo is appended to the existing list.
            if (imageListIsEmpty()) {
                imagesList = new ArrayList<>();
                imagesList.add(photoFile);
                view.initializeImageList(imagesList);
            } else imagesList.add(photoFile);

            view.galleryAddPic(photoFile);
            view.updateImageList();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            view.showMessage("Error adjuntando imagen, pruebe otra vez");
        }
    }

    private boolean imageListIsEmpty() {
        return imagesList == null || imagesList.isEmpty();
    }


    @Override
    public void loadData() {
        delivery = view.getDelivery();

        view.setDelivery(delivery);
        if (delivery.isRequiredIdenticket()) {
            // Only a reminder: the send step does not check for an identicket photo.
            view.showDialog("Debe hacer una foto al identicket");
        }
    }

    @Override
    public void sendDelivery() {
        // Connectivity is read once, and this one value decides both whether the server is called
        // and whether the screen is closed at the end.
        boolean hasConnection = connectionService.isInternetAvailable();

        try {
            final int numberPallets = delivery.getnPallet();
            delivery.setDeliveryManId(userService.getSessionUserId());


            // Images upload on their own; their callback only removes the records of uploaded
            // images and does not affect the delivery flow.
            if (!imageListIsEmpty()) {
                sendImagesToServer();
            }

            // Each state saves the delivery locally before any server call, so the record still
            // exists if the call fails or there is no connection.
            switch (delivery.getPendingState()) {

                case ACCEPT:
                    deliveryDBService.addDeliveryOk(delivery);
                    if (hasConnection) {
                        deliveryService.setBillOk(userService.getSessionUserId(), delivery, numberPallets, this);//al terminar, si todo va bien borramos de la bd, si peta queda a la espera
                    }
                    break;
                case CANCEL:
                    deliveryDBService.addDeliveryCancel(delivery);
                    if (hasConnection) {
                        deliveryService.setBillKo(userService.getSessionUserId(), delivery, delivery.getAnnulCode(), this);//al terminar, si todo va bien borramos de la bd, si peta queda a la espera
                    }
                    break;
                case PARTIAL:
                    // A partial delivery needs at least one image; without one the method returns
                    // before storing, sending or closing, even when offline.
                    if (partialNeedPhoto()) {
                        return;
                    } else {
                        deliveryDBService.addDeliveryPartial(delivery);
                        if (hasConnection) {
                            deliveryService.setBillPartial(userService.getSessionUserId(), delivery, numberPallets, this);//al terminar, si todo va bien borramos de la bd, si peta queda a la espera
                        }
                    }
                    break;
                case ACCEPT_WITH_NO_DOCUMENTS:
                    deliveryDBService.addDeliveryOkWithNoDocuments(delivery);
                    if (hasConnection) {
                        deliveryService.setBillOkWithNoDocuments(userService.getSessionUserId(), delivery, numberPallets, this);//al terminar, si todo va bien borramos de la bd, si peta queda a la espera
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error al confirmar", e);
            view.showMessage("Error al confirmar");
        }

        // When offline, neither success nor fail will be called, so the screen is closed here;
        // when online, closing is left to those callbacks.
        if (!hasConnection) {
            view.showMessage("No hay conexi\u00f3n");
            view.finishOkResult();
        }
    }

    private boolean partialNeedPhoto() {
        if (imageListIsEmpty()) {
            view.showDialog("Faltan imagenes de la incidencia");
            return true;
        }
        return false;
    }

    private void sendImagesToServer() {

        try {
            deliveryIncidencesService.sendImagesToServer(delivery, imagesList, new CallbackMultipart() {
                @Override
                public void success(Object data) {
                    // The notice appears only when the returned path matches the last image in the
                    // list; every call then removes the stored record for that path.
                    if (imagesList.get(imagesList.size() - 1).getPath().equals(data.toString()))
                        view.showMessage("Images subidas");
                    try {
                        Log.d(TAG, "Data: " + data.toString());
                        imageDBService.remove(data.toString());


                    } catch (SQLException e) {
                        Log.e(TAG, "Fallo al borrar imagen: " + data.toString() + " <<>> " + e.getMessage());
                    }
                }

                @Override
                public void fail(Exception error) {
                    Log.wtf("CallbackMultipart FAIL", "Aqui no se borra no se ha subido " + error.getMessage());
                }
            });
        } catch (SQLException e) {
            Log.e(TAG, "Error al enviar imagenes", e);
        }
    }

    /**
     * Called back by the setBill requests: it removes the local copy now that the server has it,
     * and the finally block closes the screen even if the removal fails.
     */
    @Override
    public void success(Delivery data) {
        try {
            deliveryDBService.remove(data);
        } catch (SQLException e) {
            Log.e(TAG, "Error al borrar entrega", e);
        } finally {
            view.finishOkResult();
        }
    }

    /**
     * The local copy stays in place for later synchronization; the error goes through globalFail
     * and the screen closes anyway.
     */
    @Override
    public void fail(ResponseException error) {
        view.hideLoadingView();
        globalFail(error);
        view.finishOkResult();
    }

}
