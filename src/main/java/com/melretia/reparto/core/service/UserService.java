/*
 * Session and user operations: storing login data or an anonymous session, keeping and downloading
 * the incidence list, environment selection, the pallet default flag, login and the last-day
 * delivery checks. The remote calls answer through callbacks; the rest return directly.
 */
package com.melretia.reparto.core.service;

import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.domain.User;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;

import java.util.List;

public interface UserService {

    void saveDataSession(User user);

    void saveAnonymousSession();

    void updateIncidentList(List<Incidence> list);

    List<Incidence> getIncidentList();

    void downloadIncidentList(CallbackList<Incidence> callback);

    /**
     * Get session user id.
     * @return - Session user id.
     */
    int getSessionUserId();

    int getEnvironmentSelected();

    /**
     * Takes both the URL and its index, matching PreferenceRepository.setEnvironmentSelected.
     */
    void setEnvironmentSelected(String url, int selected);

    boolean isPalletNumberDefault();

    void login(User user, Callback<User> callback);

    void verifyLastDayDeliveries(int userId, CallbackString callback);

    void rejectLastDeliveries(int userId, CallbackString callback);

}
