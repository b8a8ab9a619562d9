/*
 * Delivery operations for a user: downloading incidences, paging deliveries, listing roadmaps,
 * looking up by code, closing a delivery as ok, ok without documents, ko or partial, counting,
 * unassigning and delaying. Every method returns nothing and answers through a callback, so
 * results arrive asynchronously.
 */
package com.melretia.reparto.core.service;

import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.CallbackObject;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;

public interface DeliveryService {

    void downloadIncidences(final CallbackList<Incidence> callback);

    /**
     * The paging bounds initialIndex and pageSize come before the callback, the reverse of
     * DeliveryListHttpRepository's order.
     */
    void getMyDeliveriesPag(int userId, int roadmapId, int initialIndex, int pageSize, CallbackList<Delivery> callback);

    void getMyRoadmaps(int userId, CallbackList<Roadmap> callback);

    void getDeliveryByCode(int userId, String deliveryCode, Callback<Delivery> callback);

    /**
     * Takes the Delivery, while DeliveryHttpRepository takes its id, identicket and observations
     * separately.
     */
    void setBillOk(int userId, Delivery delivery, int palletNumber, Callback<Delivery> callback);

    /**
     * Same parameters as setBillOk; only the target outcome differs.
     */
    void setBillOkWithNoDocuments(int userId, Delivery delivery, int palletNumber, Callback<Delivery> callback);

    /**
     * Takes an incidence String and no pallet number, unlike the ok and partial forms.
     */
    void setBillKo(int userId, Delivery delivery, String incidence, Callback<Delivery> callback);

    void setBillPartial(int userId, Delivery delivery, int palletNumber,Callback<Delivery> callback);

    /**
     * Answers through CallbackObject, so the count's type is left to the caller.
     */
    void countMyDeliveries(int userId, int roadmapId, CallbackObject callback);

    void unAssignDelivery(int userId, int deliveryId, CallbackString callback);

    /**
     * Takes the whole Delivery, as DeliveryHttpRepository.setDelayDelivery does.
     */
    void delayDelivery(int userId, Delivery delivery, final Callback<Delivery> callback);
}
