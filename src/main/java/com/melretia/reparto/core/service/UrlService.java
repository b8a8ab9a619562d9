package com.melretia.reparto.core.service;

/**
 * Every method returns the request URL as a String.
 */
public interface UrlService {



    String getUrlAddDelivery(int userId, String deliveryCode);

    String getUrlAddRoadMap(int userId, String roadMapCode);

    String getUrlGetUser(int userId);

    String getUrlMyDeliveriesPag(int muId, int status, int initialIndex, int pageSize);

    String getUrlIncidenceList();

    String getUrlAllMyDeliveriesPag(int userId, int initialIndex, int pageSize);

    String getUrlDeliveryByCode(int userId, String deliveryCode);

    String getUrlDeliveryByCodeAnonymous(String deliveryCode);

    String getUrlBillOk(int userId, int muId, int palletAmount, String image, String observations);

    /**
     * Takes only muId, no user id.
     */
    String getUrlUploadImage(int muId);

    String getUrlCountAllDeliveries(int userId);

    String getUrlCountDeliveries(int userId, int status);

    String getUrlMyRoadmaps(int userId);

    String getUrlUnAssignDeliveryMan(int userId, int deliveryId);

    /**
     * getUrlLogin and getUrlIncidenceList are the only methods taking no arguments.
     */
    String getUrlLogin();

    String getUrlVerifyLastDayDeliveries(int userId);

    String getUrlRejectLastDeliveries(int userId);
    /**
     * delayDate is passed as a String; no type enforces its format.
     */
    String getUrlDelayDelivery(int userId, int deliveryId, String delayDate);

    String getUrlBillOkWithNoDocuments(int userId, int muId, int palletAmount, String image, String observations);
    String getUrlBillKo(int userId, int muId, String incidenceCode, String incidenceDescription);


    String getUrlBillPartial(int userId, int deliveryPkId, int palletNumber, String image, String observations);

    /**
     * Anonymous variants drop userId and keep the remaining order.
     */
    String getUrlBillPartialAnonymous(int deliveryPkId, int palletNumber, String image, String observations);
    String getUrlBillKoAnonymous(int deliveryPkId, String incidenceCode, String observations);
    String getUrlBillOkWithNoDocumentsAnonymous(int deliveryPkId, int palletNumber, String image, String observations);
    String getUrlBillOkAnonymous(int deliveryPkId, int palletNumber, String image, String observations);
}
