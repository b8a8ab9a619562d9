/*
 * Attaches a delivery or a roadmap to a session user by code; parameters mirror
 * QrManagerRepository, with the user id named idSession.
 */
package com.melretia.reparto.core.service;

import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;

public interface QrManagerService {

    void addDelivery(int idSession, String deliverCode, CallbackString callback);

    void addRoadMap(int idSession, String roadMapCode, Callback<Roadmap> callback);

}
