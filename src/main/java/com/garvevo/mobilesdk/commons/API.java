package com.garvevo.mobilesdk.commons;

/**
 * The two APIs of the SDK, each with its own version (SDKVersionProvider).
 */
public enum API {
    PUBLISHER,
    ANALYTICS
}
