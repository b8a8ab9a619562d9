/*
 * Fetches pages of a delivery man's deliveries, for one roadmap or for all of them, and the
 * matching totals, each through a parameterless GET built by UrlService. List calls pass a
 * CallbackList, so BaseHttpRep expects a JSON array and parses every element into a Delivery;
 * count calls pass a CallbackObject, so the reply is parsed as a plain Object.
 */
package com.melretia.reparto.data.httpRepository;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.CallbackObject;
import com.melretia.reparto.core.domain.httpRepository.DeliveryListHttpRepository;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.UrlService;

/**
 * Clase encargada de realizar las peticiones http al servidor
 * relacionadas con la lista de entregas
 * NOTA: la mayoria de las llamadas son mediante el protocolo get
 */
public class DeliveryListHttpRepositoryImpl extends BaseHttpRep<Delivery>
                                            implements DeliveryListHttpRepository {

    private UrlService urlService;

    @Inject
    public DeliveryListHttpRepositoryImpl(VolleyHttpClient httpClient, UrlService urlService,
                                          PreferenceRepository preferenceRepository) {
        super(httpClient,preferenceRepository);
        this.urlService = urlService;
    }

    /**
     * skip and pageSize go to UrlService unchanged. A reply that is not a JSON array makes
     * getAsJsonArray throw, and fail receives a ResponseException with code 0.
     */
    @Override
    public void getMyDeliveriesPag(int deliveryManId, int roadmapId, CallbackList<Delivery> callback,
                                   int skip, int pageSize) {
        get(
                urlService.getUrlMyDeliveriesPag(deliveryManId,roadmapId,skip,pageSize),
                callback, Delivery.class
        );
    }

    @Override
    public void getAllMyDeliveriesPag(int deliveryManId, CallbackList<Delivery> callback,
                                      int skip, int pageSize) {
        get(
                urlService.getUrlAllMyDeliveriesPag(deliveryManId,skip,pageSize),
                callback, Delivery.class
        );
    }

    /**
     * Gson maps a JSON number parsed as Object to a Double, so a reply of 7 arrives as 7.0;
     * Delivery.class is not used here.
     */
    @Override
    public void getCountDeliveries(int deliveryManId, int roadmapId, CallbackObject callback) {
        get(
                urlService.getUrlCountDeliveries(deliveryManId,roadmapId),
                callback, Delivery.class
        );
    }

    @Override
    public void getCountAllDeliveries(int deliveryManId, CallbackObject callback) {
        get(
                urlService.getUrlCountAllDeliveries(deliveryManId),
                callback, Delivery.class
        );
    }
}
