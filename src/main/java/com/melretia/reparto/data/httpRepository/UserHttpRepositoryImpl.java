/*
 * Fetches a user, logs in, and checks or rejects the previous day's deliveries, all as GET
 * requests to URLs from UrlService.
 */
package com.melretia.reparto.data.httpRepository;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.User;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.httpRepository.UserHttpRepository;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.UrlService;

/**
 * Clase encargada de realizar las peticiones http al servidor
 * relacionadas con el usuario (login y get user)
 */
public class UserHttpRepositoryImpl extends BaseHttpRep<User> implements UserHttpRepository {

    private UrlService urlService;

    @Inject
    public UserHttpRepositoryImpl(VolleyHttpClient httpClient, UrlService urlService,
                                  PreferenceRepository preferenceRepository) {
        super(httpClient,preferenceRepository);
        this.urlService = urlService;
    }

    @Override
    public void getUser(int id, Callback<User> callback) {
        get(
                urlService.getUrlGetUser(id), callback, User.class
        );
    }

    /**
     * Unlike the other calls, login passes user to the get overload that serializes it with Gson
     * and appends it as ?data=<URL-encoded JSON>; this overload adds no rnd parameter, and the
     * body stays empty.
     */
    @Override
    public void login(User user, Callback<User> callback) {
        get(
                urlService.getUrlLogin(),user, callback, User.class
        );

    }

    /**
     * Both last-day calls pass a CallbackString, so the raw reply text reaches success and
     * User.class is not used to parse it.
     */
    @Override
    public void verifyLastDayDeliveries(int userId, CallbackString callback) {
        get(
                urlService.getUrlVerifyLastDayDeliveries(userId), callback, User.class
        );
    }

    @Override
    public void rejectLastDeliveries(int id,CallbackString callback){
        get(
                urlService.getUrlRejectLastDeliveries(id), callback, User.class
        );
    }
}
