/*
 * Forwards connectivity and app-version queries to the injected ConnectionRepository. It keeps no
 * state of its own.
 */
package com.melretia.reparto.core.service.impl;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.repository.ConnectionRepository;
import com.melretia.reparto.core.service.ConnectionService;

public class ConnectionServiceImpl implements ConnectionService {

    @Inject
    private ConnectionRepository connectionRepository;

    @Override
    public boolean isInternetAvailable() {
        // The answer comes straight from the repository. The service adds no caching or fallback.
        return connectionRepository.isInternetAvailable();
    }

    @Override
    public void verifyVersion(CallbackString callback) {
        connectionRepository.getAppVersion();
    }

    @Override
    public String getAppVersion() {
        return String.valueOf(connectionRepository.getAppVersion());
    }

}
