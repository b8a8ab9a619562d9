/*
 * Passes scanned QR tag values to QrManagerRepository to attach a roadmap or a delivery to a
 * driver. Results return through the given callbacks.
 */
package com.melretia.reparto.core.service.impl;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.httpRepository.QrManagerRepository;
import com.melretia.reparto.core.service.QrManagerService;

public class QrManagerServiceImpl implements QrManagerService {

    @Inject
    private QrManagerRepository qrManagerRepository;

    /**
     * The tag is forwarded unchanged along with the driver id, and the roadmap result arrives in
     * the callback.
     */
    @Override
    public void addRoadMap(int deliveryManId, String tag, final Callback<Roadmap> callback) {
        qrManagerRepository.addRoadMap(deliveryManId, tag, callback);
    }

    @Override
    public void addDelivery(int deliveryManId, String tag, CallbackString callbackString) {
        qrManagerRepository.addDelivery(deliveryManId, tag, callbackString);
    }


}
