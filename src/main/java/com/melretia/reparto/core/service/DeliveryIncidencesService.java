package com.melretia.reparto.core.service;

import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.httpRepository.CallbackMultipart;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public interface DeliveryIncidencesService {

    /**
     * The batch form takes the Delivery and may throw SQLException; sendImageToServer takes a delivery id
     * and declares none.
     */
    void sendImagesToServer(Delivery delivery, List<File> listImages, CallbackMultipart callbackMultipart) throws SQLException;

    void sendImageToServer(int deliveryId, File image, CallbackMultipart callbackMultiPart);

}
