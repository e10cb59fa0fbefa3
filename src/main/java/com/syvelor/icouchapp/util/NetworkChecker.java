/*
 * Reports whether the device has a connected network by checking Wi-Fi first, then mobile, then
 * whatever network is active, stopping at the first connected one.
 */
package com.syvelor.icouchapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    public static boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;

        //wifi
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device does not support that network type, hence
        // the null check before isConnected.
        NetworkInfo isNetworkAvailable = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (isNetworkAvailable != null && isNetworkAvailable.isConnected()) {
            networkAvailable = true;
        } else {//mobile
            isNetworkAvailable = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (isNetworkAvailable != null && isNetworkAvailable.isConnected()) {
                networkAvailable = true;
            } else {
                // all:
                isNetworkAvailable = connectivityManager
                        .getActiveNetworkInfo();
                // This fallback covers an active network of a type other than Wi-Fi or mobile,
                // such as Ethernet.
                if (isNetworkAvailable != null && isNetworkAvailable.isConnected()) {
                    networkAvailable = true;
                }
            }
        }
        return networkAvailable;
    }
}
