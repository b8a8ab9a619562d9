/*
 * Maps each delivery action to a server call: every method asks UrlService for a URL built from
 * its arguments and sends it through the parameterless get of BaseHttpRep, which sends no body.
 * The callback type picks how the reply is read: a plain Callback gets the JSON parsed into a
 * Delivery, and a CallbackString gets the raw text. The Anonymous variants leave deliveryManId out
 * of the URL only; the token and deliveryManId headers are still added whenever the stored session
 * has them.
 */
package com.melretia.reparto.data.httpRepository;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.httpRepository.DeliveryHttpRepository;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.UrlService;

/**
 * Clase encargada de realizar las peticiones http al servidor
 * relacionadas con la entrega concreta
 * NOTA: la mayoria de las llamadas son mediante el protocolo get
 */
public class DeliveryHttpRepositoryImpl extends BaseHttpRep<Delivery> implements
        DeliveryHttpRepository{

    private UrlService urlService;

    /**
     * Guice supplies all three; the client and preferences go to BaseHttpRep, which reads the
     * token and session id from the preferences on every request.
     */
    @Inject
    public DeliveryHttpRepositoryImpl(VolleyHttpClient httpClient, UrlService urlService,
                                      PreferenceRepository preferenceRepository) {
        super(httpClient,preferenceRepository);
        this.urlService = urlService;
    }

    /**
     * get adds &rnd=<random int> when the URL already has a ?, otherwise ?rnd=<random int>; the
     * int may be negative, e.g. ?rnd=-4821, so repeated identical calls rarely share a URL.
     */
    @Override
    public void getDeliveryByCode(int deliveryManId, String deliveryCode, Callback<Delivery> callback) {
        get(
                urlService.getUrlDeliveryByCode(deliveryManId,deliveryCode),
                callback, Delivery.class
        );
    }

    @Override
    public void getDeliveryByCodeAnonymous(String deliveryCode, Callback<Delivery> callback) {
        get(
                urlService.getUrlDeliveryByCodeAnonymous(deliveryCode),
                callback, Delivery.class
        );
    }

    /**
     * Only the id and delivery date of delivery are read, so delivery must not be null; the
     * callback receives the server's reply parsed as a Delivery.
     */
    @Override
    public void setDelayDelivery(int deliveryManId, Delivery delivery, Callback<Delivery> callback) {
        get(
                urlService.getUrlDelayDelivery(deliveryManId,delivery.getId(),delivery.getDeliveryDate()),
                callback, Delivery.class
        );
    }

    @Override
    public void setBillPartial(int deliveryManId, int deliveryId, int greenPallets, String identicket,
                               String note, Callback<Delivery> callback) {

        get(
                urlService.getUrlBillPartial(deliveryManId,deliveryId, greenPallets,identicket,note),
                callback, Delivery.class
        );
    }

    @Override
    public void setBillPartialAnonymous(int deliveryId, int greenPallets, String identicket, String note, Callback<Delivery> callback) {
        get(
                urlService.getUrlBillPartialAnonymous(deliveryId,greenPallets,identicket,note),
                callback, Delivery.class
        );
    }

    /**
     * A CallbackString receives the raw response text, so Delivery.class is passed only to fit the
     * signature and is not used to parse the reply.
     */
    @Override
    public void unAssign(int deliveryManId, int deliveryId, CallbackString callback) {
        get(
                urlService.getUrlUnAssignDeliveryMan(deliveryManId,deliveryId),
                callback, Delivery.class
        );
    }

    /**
     * Errors reach callback.fail as a ResponseException parsed from the error body with the HTTP
     * status code set; a reply that cannot be parsed into a Delivery reaches fail with code 0.
     */
    @Override
    public void setBillOk(int deliveryManId, int deliveryId, int greenPallets, String identicket, String note, Callback<Delivery> callback) {
        get(
                urlService.getUrlBillOk(deliveryManId,deliveryId,greenPallets,identicket,note),
                callback,Delivery.class
        );
    }

    @Override
    public void setBillOkWithNoDocuments(int deliveryManId, int deliveryId, int greenPallets, String identicket, String note, Callback<Delivery> callback) {
        get(
                urlService.getUrlBillOkWithNoDocuments(deliveryManId,deliveryId,greenPallets,identicket,note),
                callback,Delivery.class
        );
    }

    @Override
    public void setBillOkAnonymous(int deliveryId, int greenPallets, String identicket, String note, Callback<Delivery> callback) {
        get(
                urlService.getUrlBillOkAnonymous(deliveryId,greenPallets,note,identicket),
                callback,Delivery.class
        );
    }

    @Override
    public void setBillOkWithNoDocumentsAnonymous(int deliveryId, int greenPallets, String identicket, String note, Callback<Delivery> callback) {
        get(
                urlService.getUrlBillOkWithNoDocumentsAnonymous(deliveryId,greenPallets,identicket,note),
                callback,Delivery.class
        );
    }

    @Override
    public void setBillKo(int deliveryManId, int deliveryId, String annulCode, String note, Callback<Delivery> callback) {
        get(
                urlService.getUrlBillKo(deliveryManId,deliveryId,annulCode,note),
                callback,Delivery.class
        );
    }

    @Override
    public void setBillKoAnonymous(int deliveryId, String annulCode, String note, Callback<Delivery> callback) {
        get(
                urlService.getUrlBillKoAnonymous(deliveryId,annulCode,note),
                callback,Delivery.class
        );
    }

}
