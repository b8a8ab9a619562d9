/*
 * Sends work recorded offline to the server once a connection is available. It first replays each
 * pending local delivery through DeliveryService, using this object as the callback. On success it
 * removes the local row, and on failure it leaves the row for a later run. It then uploads each
 * pending image, and each upload's success callback deletes that image's rows by path.
 */
package com.melretia.reparto.core.service.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.Images;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackMultipart;
import com.melretia.reparto.core.service.ConnectionService;
import com.melretia.reparto.core.service.DeliveryDBService;
import com.melretia.reparto.core.service.DeliveryIncidencesService;
import com.melretia.reparto.core.service.DeliveryService;
import com.melretia.reparto.core.service.ImageDBService;
import com.melretia.reparto.core.service.SyncService;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class SyncServiceImpl implements SyncService, Callback<Delivery> {

    private final static String TAG = "OfflineServiceImpl";


    @Inject
    private ConnectionService connectionService;

    @Inject
    private DeliveryService deliveryService;

    @Inject
    private DeliveryDBService deliveryDBService;

    @Inject
    private ImageDBService imageDBService;

    @Inject
    private DeliveryIncidencesService deliveryIncidencesService;


    @Override
    public void updateOfflineDeliveries(){
        // Without internet the method returns at once, and all pending rows stay in place for the
        // next call.
        if(connectionService.isInternetAvailable()){

            /** Primero se suben todos los estados  */
            Log.d(TAG, "Ahora tienes internet");
            try {
                List<Delivery> deliveries = deliveryDBService.getLocalPendingDeliveries();
                Log.d(TAG, "Entregas pendiente de sincronizar: " + deliveries.size());
                for(Delivery d : deliveries){
                    // Only ACCEPT, PARTIAL and CANCEL are replayed. Any other pending state is
                    // skipped and its row is left in the local table.
                    switch (d.getPendingState()){
                        case ACCEPT:
                            // The stored driver id is reused, so a delivery saved with id 0 is
                            // replayed through the anonymous endpoint. The stored nPallet becomes
                            // the green-pallet count.
                            deliveryService.setBillOk(d.getDeliveryManId(), d, d.getnPallet(), this);
                            break;
                        case PARTIAL:
                            deliveryService.setBillPartial(d.getDeliveryManId(), d,d.getnPallet(), this);
                            break;
                        case CANCEL:
                            deliveryService.setBillKo(d.getDeliveryManId(), d,d.getAnnulCode(), this);
                            break;
                        default:
                            break;
                    }
                }

                // This list already has back-to-back duplicate paths removed, so each run sends
                // one upload per group of repeated paths.
                List<Images> images = imageDBService.getLocalPendingImages();
                Log.d(TAG, "Imagenes pendientes de sincronizar: " + images.size());
                File file;
                for(Images img : images){
                    try{
                        // A null image path makes the File constructor throw. The loop then
                        // carries on and passes a null file to the upload.
                        file = new File(img.getImagePath());
                        Log.d(TAG, "ImagePath: " + img.getImagePath());
                    }catch(NullPointerException e){
                        Log.e(TAG, "no se ha encontrado la imagen");
                        file = null;
                    }
                    // img.getDelivery() supplies the delivery id for the upload, and each image
                    // gets its own anonymous callback.
                    deliveryIncidencesService.sendImageToServer(img.getDelivery(), file, new CallbackMultipart() {
                        @Override
                        public void success(Object data) {
                            try {
                                Log.d(TAG, "Se borra la imagen: " + data.toString());
                                // The callback data is read as the image path, and every local row
                                // with that path is deleted.
                                imageDBService.remove(data.toString());
                            } catch (SQLException e) {
                                Log.e(TAG, "Error al borrar imagen", e);
                            }
                        }

                        @Override
                        public void fail(Exception error) {
                            Log.e(TAG, "Error al subir imagen", error);
                        }
                    });
                }

            } catch (SQLException e) {
                Log.e(TAG, "buscando pendientes" , e);
            }
        }
    }

    @Override
    public void success(Delivery delivery) {
        try {
            Log.d(TAG, "Entrega aceptada se borra -->" + delivery.toString());
            deliveryDBService.remove(delivery);
        } catch (SQLException e) {
            Log.e(TAG, "borrando deliveries" , e);
        }
    }

    @Override
    public void fail(ResponseException error) {
        Log.e(TAG, "Error al enviar deliveries. " + error.getMessage());
    }
}
