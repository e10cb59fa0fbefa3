package com.garvevo.mobilesdk.publisher.vast.model.creatives;

/**
 * Stand-in for the ad SDK's companion ads of a video ad; only the nested type is used (as a
 * parameter of VideoViewListener.onLinearAdStarted, which the stand-in video view passes null).
 */
public class CompanionAds {

    public enum Required {
    }
}
