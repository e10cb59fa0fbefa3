package com.garvevo.mobilesdk.commons.location;

/**
 * The location providers LocationMonitor listens to.
 */
public enum LocationProviderType {
    GPS,
    NETWORK
}
