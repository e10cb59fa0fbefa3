package com.garvevo.mobilesdk.publisher;

/**
 * Settings shared by the SDK's parts. No location filter is set, so LocationMonitor applies its
 * default values.
 */
public class BaseConfiguration {

    private static LocationFilter locationFilter = null;

    public static LocationFilter getLocationFilter() {
        return locationFilter;
    }
}
