/*
 * Gives the UI one entry point for user and session work by forwarding to the HTTP repositories,
 * the incidence database repository and PreferenceRepository. Network calls such as login, the
 * incidence download and the last-day checks return nothing and report back through the callback
 * passed in. Downloaded incidences are kept only once updateIncidentList is called with them,
 * after which getIncidentList reads them back from the database. Session state lives in
 * preferences: saveDataSession writes the logged-in user's fields and saveAnonymousSession writes
 * id 0.
 */
package com.melretia.reparto.core.service.impl;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.domain.User;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.httpRepository.IncidenceHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.UserHttpRepository;
import com.melretia.reparto.core.domain.repository.DeliveryDBRepository;
import com.melretia.reparto.core.domain.repository.IncidenceDBRepository;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.UserService;

import java.util.List;

public class UserServiceImpl implements UserService {

    @Inject
    private IncidenceHttpRepository incidenceHttpRepository;
    @Inject
    private UserHttpRepository userHttpRepository;
    @Inject
    private IncidenceDBRepository incidenceDBRepository;
    @Inject
    private DeliveryDBRepository deliveryDBRepository;
    @Inject
    private PreferenceRepository preferenceRepository;

    @Override
    public void login(User user, Callback<User> callback) {
        userHttpRepository.login(user, callback);
    }

    @Override
    public void downloadIncidentList(final CallbackList<Incidence> callBack) {
        incidenceHttpRepository.getIncidences(callBack);
    }

    @Override
    public void updateIncidentList(List<Incidence> incidenceList) {
        // Writes each incidence separately through addOrUpdate; an empty list writes nothing.
        for (Incidence incidence : incidenceList) {
            incidenceDBRepository.addOrUpdate(incidence);
        }
    }

    @Override
    public List<Incidence> getIncidentList() {
        return incidenceDBRepository.getAll();
    }


    @Override
    public void saveDataSession(User user) {
        // Needs a user whose delivery center is not null, since its id is read directly.
        preferenceRepository.saveSessionId(user.getId());
        preferenceRepository.saveSessionName(user.getUserName());
        preferenceRepository.saveSecurityToken(user.getSecurityToken());
        preferenceRepository.saveDeliveryCenterId(user.getDeliveryCenter().getId());
        preferenceRepository.savePalletDefault(user.isPalletsDefault());
    }

    @Override
    public void verifyLastDayDeliveries(int userId, CallbackString callback) {
        userHttpRepository.verifyLastDayDeliveries(userId, callback);
    }

    @Override
    public void rejectLastDeliveries(int userId, CallbackString callback) {
        userHttpRepository.rejectLastDeliveries(userId, callback);
    }

    @Override
    public int getSessionUserId() {
        return preferenceRepository.getSessionId();
    }

    @Override
    public void saveAnonymousSession() {
        // Only the id is overwritten; the saved name, token and other values stay as they were. 0
        // is the same id the anonymous URL builders pass as the delivery man id.
        preferenceRepository.saveSessionId(0);
    }

    @Override
    public int getEnvironmentSelected() {
        return preferenceRepository.getEnvironmentSelected();
    }

    @Override
    public void setEnvironmentSelected(String environment, int environmentIndex) {
        // The environment text and its index go to the preferences together in one call.
        preferenceRepository.setEnvironmentSelected(environment, environmentIndex);
    }

    @Override
    public boolean isPalletNumberDefault() {
        return preferenceRepository.getIsPalletDefault();
    }

}
