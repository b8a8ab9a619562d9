/*
 * Connectivity and version checks; verifyVersion answers through a callback, and getAppVersion
 * returns a String where ConnectionRepository returns an int.
 */
package com.melretia.reparto.core.service;

import com.melretia.reparto.core.domain.httpRepository.CallbackString;

public interface ConnectionService {

    boolean isInternetAvailable();

    String getAppVersion();

    void verifyVersion(CallbackString callback);
}
