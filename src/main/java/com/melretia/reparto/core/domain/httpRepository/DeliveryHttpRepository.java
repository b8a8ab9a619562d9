package com.melretia.reparto.core.domain.httpRepository;

import com.melretia.reparto.core.domain.Delivery;

import java.util.Map;

/**
 * All methods return void; outcomes arrive only through the supplied callback.
 */
public interface DeliveryHttpRepository {
    /**
     * Set headers for connection.
     * @param headers - {@link Map}.
     */
    void setHeaders(Map<String, String> headers);

    /**
     * Get a delivery.
     * @param userId - Session user id.
     * @param code - Delivery code.
     * @param callback - Response parser.
     */
    void getDeliveryByCode(int userId, String code, Callback<Delivery> callback);

    /**
     * Takes no user id, unlike getDeliveryByCode.
     */
    void getDeliveryByCodeAnonymous(String code, Callback<Delivery> callback);

    /**
     * Set status to ok of a delivery.
     * @param userId - Session user id.
     * @param deliveryId - Delivery id.
     * @param palletNumber - Delivery pallet number.
     * @param observations - Delivery observations (Optional).
     * @param callback - Response parser.
     */
    void setBillOk(int userId, int deliveryId, int palletNumber, String identicket, String observations, Callback<Delivery> callback);

    /**
     * Set status to ko on a delivery.
     * @param userId - Session user id.
     * @param deliveryId - Delivery id.
     * @param incidenceCode - Incidence code.
     * @param observations - Delivery observations (Optional).
     * @param callback - Response parser.
     */
    void setBillKo(int userId, int deliveryId, String incidenceCode, String observations, Callback<Delivery> callback);

    /**
     * Same parameters and order as setBillOk.
     */
    void setBillPartial(int userId, int deliveryId, int palletNumber, String identicket, String observation, Callback<Delivery> callback);

    void setBillOkWithNoDocuments(int userId, int deliveryId, int palletNumber, String identicket, String observations, Callback<Delivery> callback);

    /**
     * Anonymous variants drop userId and keep the remaining parameters in the same order as their
     * user-bound counterparts.
     */
    void setBillOkWithNoDocumentsAnonymous(int deliveryId, int palletNumber, String identicket, String observations, Callback<Delivery> callback);

    void setBillOkAnonymous(int deliveryId, int palletNumber, String identicket, String observation, Callback<Delivery> callback);

    void setBillKoAnonymous(int deliveryId, String incidenceCode, String observations, Callback<Delivery> callback);

    void setBillPartialAnonymous(int deliveryId, int palletNumber, String identicket, String observations, Callback<Delivery> callback);

    /**
     * Takes the whole Delivery rather than its id, unlike the other calls here.
     */
    void setDelayDelivery(int userId, Delivery delivery, Callback<Delivery> callback);

    /**
     * Reports a String, not a Delivery.
     */
    void unAssign(int userId, int deliveryId, CallbackString callback);
}
