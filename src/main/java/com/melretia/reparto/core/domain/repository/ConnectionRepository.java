package com.melretia.reparto.core.domain.repository;

/**
 * getAppVersion returns an int here, while ConnectionService exposes the version as a String.
 */
public interface ConnectionRepository {

    /**
     * Verify is internet available on the device.
     * @return - Is available?
     */
    boolean isInternetAvailable();

    /**
     * Get application version.
     * @return - Application version.
     */
    int getAppVersion();

}
