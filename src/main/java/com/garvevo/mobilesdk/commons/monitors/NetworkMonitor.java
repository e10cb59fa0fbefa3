package com.garvevo.mobilesdk.commons.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvevo.mobilesdk.commons.log.SDKLogger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Reports the current network type and tells its listeners when the device connects or
 * disconnects (the system's connectivity broadcast).
 */
public class NetworkMonitor {

    private static final SDKLogger LOGGER = SDKLogger.getInstance(NetworkMonitor.class);

    private static final String NETWORK_TYPE_NONE = "none";
    private static final String NETWORK_TYPE_WIFI = "wifi";
    private static final String NETWORK_TYPE_MOBILE = "mobile";
    private static final String NETWORK_TYPE_OTHER = "other";

    public interface NetworkMonitorListener {
        public void onNetworkStateChanged(boolean deviceConnected);
    }

    private final Context context;
    private final Set<NetworkMonitorListener> listeners = new CopyOnWriteArraySet<NetworkMonitorListener>();
    private BroadcastReceiver receiver;

    public NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * "wifi", "mobile", "other", or "none" without a connection.
     */
    public String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_TYPE_MOBILE;
            default:
                return NETWORK_TYPE_OTHER;
        }
    }

    public void registerNetworkMonitorListener(NetworkMonitorListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts listening for connectivity changes; a second call while listening does nothing.
     */
    public synchronized void startListeningNetworkState() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                LOGGER.d("Network state changed, connected: " + connected);
                for (NetworkMonitorListener listener : listeners) {
                    listener.onNetworkStateChanged(connected);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void stopListeningNetworkState() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
            receiver = null;
        }
    }

    private NetworkInfo getActiveNetworkInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }
}
