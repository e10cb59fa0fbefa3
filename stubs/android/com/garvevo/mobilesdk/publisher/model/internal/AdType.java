package com.garvevo.mobilesdk.publisher.model.internal;

/**
 * Stand-in for the ad SDK's rich media ad types, as ResizeStrategy switches on them.
 */
public enum AdType {
    MRAID,
    ORMMA,
    GARVEVO_SIMPLE
}
