package com.garvevo.mobilesdk.publisher.vast;

/**
 * Stand-in for the ad SDK's video ad types; the app plays a pre-roll ad.
 */
public enum AdType {
    PRE_ROLL
}
