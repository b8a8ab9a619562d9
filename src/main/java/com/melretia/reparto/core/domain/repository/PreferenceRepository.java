package com.melretia.reparto.core.domain.repository;

public interface PreferenceRepository {

    /**
     * Read back through getDeliveryCenterId.
     */
    void saveDeliveryCenterId(int id);
    int getDeliveryCenterId();



    /**
     * Get user id.
     * @return - User id.
     */
    int getSessionId();

    /**
     * Get user name.
     * @return - User name.
     */
    String getSessionName();

    /**
     * Get security token.
     * @return - Security token.
     */
    String getSecurityToken();

    int getEnvironmentSelected();

    /**
     * The URL and its selection index are set in one call; neither has a setter of its own.
     */
    void setEnvironmentSelected(String url, int selected);

    String getEnvironmentUrl();

    void saveSessionId(int id);

    void saveSecurityToken(String sToken);

    void saveSessionName(String name);

    boolean getIsPalletDefault();

    void savePalletDefault(boolean isDefault);
}
