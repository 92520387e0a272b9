/*
 * Reports whether the device has a connected active network. A null NetworkInfo, meaning there is
 * no active network, counts as offline.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected.
 */
public class ConnectivityChecker {

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Gives the same result as isConnected, so both names run one check.
     */
    public static boolean checkConnectivity(Context context) {
        return isConnected(context);
    }
}
