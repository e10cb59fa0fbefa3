package com.garvevo.mobilesdk.publisher.vast;

import com.garvevo.mobilesdk.publisher.vast.model.creatives.CompanionAds;
import com.garvevo.mobilesdk.publisher.view.OpenLandingPageListener;

import java.util.List;

/**
 * Stand-in for the ad SDK's video view listener, written from its caller (it extends it and
 * overrides every method). GarvevoVideoView calls it off the main thread.
 */
public abstract class VideoViewListener {

    public abstract boolean shouldInterceptLandingPageOpening(String url,
            OpenLandingPageListener.NonModalLandingPageHandlerCallback callback);

    public abstract void onAdProgressChanged(AdType adType, int progress, int totalDuration);

    public abstract void onAdsPrepared();

    public abstract void onLinearAdStarted(AdType adType, List companionAds, CompanionAds.Required required);

    public abstract void onLinearAdStopped(AdType adType);
}
