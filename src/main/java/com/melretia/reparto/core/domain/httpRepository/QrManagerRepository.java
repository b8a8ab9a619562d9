/*
 * Attaches a delivery or a roadmap to a user by code; the delivery reply arrives as a String, the
 * roadmap reply as a Roadmap.
 */
package com.melretia.reparto.core.domain.httpRepository;

import com.melretia.reparto.core.domain.Roadmap;

public interface QrManagerRepository {

    void addDelivery(int userId, String deliverCode, CallbackString callback);

    void addRoadMap(int userId, String roadMapCode, Callback<Roadmap> callback);

}
