package com.melretia.reparto.data.httpRepository;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.RoadmapListHttpRepository;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.UrlService;

/**
 * Clase encargada de realizar las peticiones http al servidor
 * relacionadas con la lista de la hoja de ruta
 * NOTA: la llamada se hace mediante el protocolo get
 */
public class RoadmapListHttpRepositoryImpl extends BaseHttpRep<Roadmap>
                                            implements RoadmapListHttpRepository {

    private UrlService urlService;

    @Inject
    public RoadmapListHttpRepositoryImpl(VolleyHttpClient httpClient, UrlService urlService,
                                         PreferenceRepository preferenceRepository) {
        super(httpClient,preferenceRepository);
        this.urlService = urlService;
    }

    /**
     * The reply must be a JSON array of roadmaps; any other body is only logged and the callback
     * is never called.
     */
    @Override
    public void getMyRoadmaps(int deliveryManId,CallbackList<Roadmap> callback) {
        get(
                urlService.getUrlMyRoadmaps(deliveryManId), callback, Roadmap.class
        );
    }

}
