/*
 * Builds an endpoint URL string for each remote call, one method per operation. Each method takes
 * the values that go into that request: user id, delivery or roadmap ids and codes, paging bounds,
 * pallet amounts, identicket and observations. Only the login and incidence-list URLs take no
 * arguments.
 */
package com.melretia.reparto.core.service;

public interface UrlService {



    String getUrlAddDelivery(int userId, String deliveryCode);

    String getUrlAddRoadMap(int userId, String roadMapCode);

    String getUrlGetUser(int userId);

    /**
     * Paging order is initialIndex then pageSize, matching DeliveryService.
     */
    String getUrlMyDeliveriesPag(int userId, int roadmapId, int initialIndex, int pageSize);

    String getUrlIncidenceList();

    String getUrlAllMyDeliveriesPag(int userId, int initialIndex, int pageSize);

    String getUrlDeliveryByCode(int userId, String deliveryCode);

    String getUrlDeliveryByCodeAnonymous(String deliveryCode);

    /**
     * palletAmount here corresponds to the palletNumber argument of the repository bill calls.
     */
    String getUrlBillOk(int userId, int deliveryId, int palletAmount, String identicket, String observations);

    /**
     * Takes only the delivery id, no user id.
     */
    String getUrlUploadImage(int deliveryId);

    String getUrlCountAllDeliveries(int userId);

    String getUrlCountDeliveries(int userId, int roadmapId);

    String getUrlMyRoadmaps(int userId);

    String getUrlUnAssignDeliveryMan(int userId, int deliveryId);

    String getUrlLogin();

    String getUrlVerifyLastDayDeliveries(int userId);

    String getUrlRejectLastDeliveries(int userId);
    /**
     * delayDate is passed as a String, while DeliveryService.delayDelivery takes a whole Delivery.
     */
    String getUrlDelayDelivery(int userId, int deliveryId, String delayDate);

    String getUrlBillOkWithNoDocuments(int userId, int deliveryId, int palletAmount, String identicket, String observations);
    /**
     * Takes an incidence code in place of the pallet amount and identicket.
     */
    String getUrlBillKo(int userId, int deliveryId, String incidenceCode, String observations);


    String getUrlBillPartial(int userId, int deliveryId, int palletNumber, String identicket, String observations);

    /**
     * Anonymous variants drop userId and keep the remaining order, except getUrlBillOkAnonymous,
     * which takes the observations before the identicket.
     */
    String getUrlBillPartialAnonymous(int deliveryId, int palletNumber, String identicket, String observations);
    String getUrlBillKoAnonymous(int deliveryId, String incidenceCode, String observations);
    String getUrlBillOkWithNoDocumentsAnonymous(int deliveryId, int palletNumber, String identicket, String observations);
    /**
     * Both swapped parameters are Strings, so passing them in the order the other variants use
     * still compiles.
     */
    String getUrlBillOkAnonymous(int deliveryId, int palletNumber, String observations, String identicket);
}
