/*
 * Keeps session and settings values in the app-private SharedPreferences file
 * "reparto_preferences": security token, session id and name, delivery centre id, selected
 * environment and the pallet default. Each setter opens an editor, writes and applies. Each getter
 * returns a fixed default when the key was never written.
 */
package com.melretia.reparto.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;

public class PreferenceRepositoryImpl implements PreferenceRepository {
    private static final String SECURITY_TOKEN = "SecurityToken";
    private static final String SESSION_ID = "sessionId";
    public static final String SESSION_NAME = "username";
    public static final String DELIVERY_CENTER_ID = "deliveryCenterId";

    public static final String ENVIRONMENT_SELECTED_INDEX = "environmentSelectedIndex";
    public static final String ENVIRONMENT_SELECTED_VALUE = "environmentSelectedValue";
    public static final String IS_PALLET_DEFAULT="isPalletDefault";


    private final SharedPreferences preferences;

    @Inject
    public PreferenceRepositoryImpl(Context context) {
        // Private mode keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences("reparto_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public void saveSecurityToken(String securityToken) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SECURITY_TOKEN, securityToken);
        // apply makes the new value visible to later reads at once and writes it to disk in the
        // background, so a disk failure is not reported.
        editor.apply();
    }

    @Override
    public String getSecurityToken() {
        // Returns an empty string when no token has been saved.
        return preferences.getString(SECURITY_TOKEN, "");
    }

    @Override
    public void saveSessionId(int sessionId) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SESSION_ID, sessionId);
        editor.apply();
    }

    @Override
    public int getSessionId() {
        // Returns 0 when no session id has been saved, so callers cannot tell an unset id from a
        // stored 0.
        return preferences.getInt(SESSION_ID, 0);
    }

    @Override
    public void saveSessionName(String sessionName) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION_NAME, sessionName);
        editor.apply();
    }

    @Override
    public String getSessionName() {
        // Returns an empty string when no name has been saved.
        return preferences.getString(SESSION_NAME,"");
    }

    @Override
    public void saveDeliveryCenterId(int deliveryCenterId) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DELIVERY_CENTER_ID, deliveryCenterId);
        editor.apply();
    }

    @Override
    public int getDeliveryCenterId() {
        // Returns 0 when no delivery centre has been saved.
        return preferences.getInt(DELIVERY_CENTER_ID, 0);
    }

    @Override
    public int getEnvironmentSelected() {
        // Index 0 is returned until setEnvironmentSelected has run.
        return preferences.getInt(ENVIRONMENT_SELECTED_INDEX,0);
    }

    @Override
    public String getEnvironmentUrl() {
        // Until an environment is chosen, a built-in base URL is returned.
        return preferences.getString(ENVIRONMENT_SELECTED_VALUE,"http://api.example/deliveryNotes/api");
    }

    @Override
    public void setEnvironmentSelected(String environmentSelectedValue, int environmentSelectedIndex) {
        final SharedPreferences.Editor editor = preferences.edit();
        // Index and URL go through one editor, so the single apply stores them together.
        editor.putInt(ENVIRONMENT_SELECTED_INDEX, environmentSelectedIndex);
        editor.putString(ENVIRONMENT_SELECTED_VALUE, environmentSelectedValue);
        editor.apply();
    }

    @Override
    public void savePalletDefault(boolean isPalletDefault) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_PALLET_DEFAULT,isPalletDefault);
        editor.apply();
    }

    @Override
    public boolean getIsPalletDefault() {
        // Reads false until savePalletDefault has been called.
        return preferences.getBoolean(IS_PALLET_DEFAULT,false);
    }
}
