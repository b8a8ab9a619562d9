/*
 * Answers two questions for its callers: whether the device has a connected network right now, and
 * which versionCode the installed app has.
 */
package com.melretia.reparto.data.repository;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.repository.ConnectionRepository;

/**
 * Reads the network state from the ConnectivityManager and the app's versionCode from the
 * PackageManager.
 */
public class ConnectionRepositoryImpl implements ConnectionRepository {

    public static final String TAG = "ConnectionRepository";

    private final Context context;

    @Inject
    public ConnectionRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isInternetAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is not
        // yet connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public int getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "version no encontrada", e);
            // A missing package is logged and reported as version 0 instead of throwing to the
            // caller.
            return 0;
        }
    }
}
