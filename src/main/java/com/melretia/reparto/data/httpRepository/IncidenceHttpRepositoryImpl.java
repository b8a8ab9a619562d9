/*
 * Downloads the list of incidences with a parameterless GET to a URL from UrlService, passing a
 * CallbackList so BaseHttpRep parses the JSON array reply element by element into Incidence
 * objects.
 */
package com.melretia.reparto.data.httpRepository;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.IncidenceHttpRepository;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.UrlService;

/**
 * Clase encargada de realizar las peticiones http al servidor
 * relacionadas con la lista de incidencias
 */

public class IncidenceHttpRepositoryImpl extends BaseHttpRep<Incidence> implements IncidenceHttpRepository {

    private UrlService urlService;

    @Inject
    public IncidenceHttpRepositoryImpl(VolleyHttpClient httpClient, UrlService urlService,
                                       PreferenceRepository preferenceRepository) {
        super(httpClient,preferenceRepository);
        this.urlService = urlService;
    }

    /**
     * An empty array yields an empty list; a reply that is not an array reaches callback.fail as a
     * ResponseException with code 0.
     */
    @Override
    public void getIncidences(CallbackList<Incidence> callback) {
        get(
            urlService.getUrlIncidenceList(),
            callback,Incidence.class
        );
    }
}
