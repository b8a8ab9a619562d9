/*
 * Sends a roadmap code or a delivery code, together with the delivery man's id, to URLs built by
 * UrlService, each as a parameterless GET with a random rnd parameter added.
 */
package com.melretia.reparto.data.httpRepository;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.httpRepository.QrManagerRepository;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.UrlService;

/**
 * Clase encargada de realizar las peticiones http al servidor
 * relacionadas con el escaner QR
 */
public class QrManagerRepositoryImpl extends BaseHttpRep<Roadmap> implements QrManagerRepository {

    private UrlService urlService;

    @Inject
    public QrManagerRepositoryImpl(VolleyHttpClient httpClient, UrlService urlService,
                                   PreferenceRepository preferenceRepository) {
        super(httpClient,preferenceRepository);
        this.urlService = urlService;
    }

    /**
     * A plain Callback gets the reply parsed into a Roadmap; an error reaches fail with the HTTP
     * status code.
     */
    @Override
    public void addRoadMap(int deliveryManId, String roadMapCode, Callback<Roadmap> callback) {
        get(
                urlService.getUrlAddRoadMap(deliveryManId,roadMapCode), callback, Roadmap.class
        );
    }

    /**
     * With a CallbackString the raw reply text reaches success, so Roadmap.class only satisfies
     * the signature and is not used to parse it.
     */
    @Override
    public void addDelivery(int deliveryManId,String deliveryCode,CallbackString callbackString){
        get(
                urlService.getUrlAddDelivery(deliveryManId,deliveryCode), callbackString, Roadmap.class
        );
    }
}
