/*
 * Paged and counted delivery lookups for a user, either across all roadmaps or within one
 * roadmapId, each answering asynchronously through a callback.
 */
package com.melretia.reparto.core.domain.httpRepository;

import com.melretia.reparto.core.domain.Delivery;

public interface DeliveryListHttpRepository {


    /**
     * Here initialIndex and pageSize come after the callback, whereas DeliveryService puts the
     * callback last.
     */
    void getAllMyDeliveriesPag(int userId, CallbackList<Delivery> callback, int initialIndex, int pageSize);

    void getMyDeliveriesPag(int userId, int roadmapId, CallbackList<Delivery> callback, int initialIndex, int pageSize);

    void getCountDeliveries(int userId, int roadmapId, CallbackObject callback);

    void getCountAllDeliveries(int userId, CallbackObject callback);
}
