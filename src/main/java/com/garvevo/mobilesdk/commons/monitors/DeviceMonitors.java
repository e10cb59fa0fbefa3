package com.garvevo.mobilesdk.commons.monitors;

import android.content.Context;

/**
 * Holds the network and location monitors. destroy() stops both; reload() starts network
 * listening again and replaces the stopped location monitor (a stopped one stays stopped).
 */
public class DeviceMonitors {

    private final NetworkMonitor networkMonitor;
    private LocationMonitor locationMonitor;
    private boolean destroyed = false;

    public DeviceMonitors(Context context) {
        this.networkMonitor = new NetworkMonitor(context);
        this.locationMonitor = new LocationMonitor(context);
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public synchronized LocationMonitor getLocationMonitor() {
        return locationMonitor;
    }

    public synchronized void reload(Context context) {
        networkMonitor.startListeningNetworkState();
        if (destroyed) {
            locationMonitor = new LocationMonitor(context);
            destroyed = false;
        }
    }

    public synchronized void destroy() {
        networkMonitor.stopListeningNetworkState();
        locationMonitor.stopMonitor();
        destroyed = true;
    }
}
