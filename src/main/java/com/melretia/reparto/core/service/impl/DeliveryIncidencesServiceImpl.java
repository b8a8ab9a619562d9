package com.melretia.reparto.core.service.impl;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.httpRepository.CallbackMultipart;
import com.melretia.reparto.core.domain.httpRepository.MultipartBaseHttpRepository;
import com.melretia.reparto.core.service.DeliveryIncidencesService;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class DeliveryIncidencesServiceImpl implements DeliveryIncidencesService {

    @Inject
    private MultipartBaseHttpRepository multipartBaseHttpRepository;


    /**
     * Sube cada imagen al servidor asociada a la entrega, una peticion por imagen.
     * @param delivery
     * Entrega a la que pertenecen las imagenes
     * @param images
     * Imagenes a subir
     * @param callback
     * Callback de cada llamada
     * @throws SQLException
     */
    @Override
    public void sendImagesToServer(Delivery delivery, List<File>images, CallbackMultipart callback) throws SQLException {
        // Sends one request per file, in list order. An empty list sends nothing. Every upload
        // reports to the same callback on its own.
        for (File image : images) {
            multipartBaseHttpRepository.postMultipart(delivery.getId(), callback, image);
        }

    }

    @Override
    public void sendImageToServer(int deliveryId, File uri, CallbackMultipart callback){
        // SyncServiceImpl can pass a null file here when the stored image path was null.
        multipartBaseHttpRepository.postMultipart(deliveryId, callback, uri);
    }


}
