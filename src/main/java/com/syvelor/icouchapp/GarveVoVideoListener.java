/*
 * Receives ad events from the ad SDK's video view and forwards each to the UI thread as a small
 * runnable that works on the activity's countdown label or leaves the screen. Progress becomes a
 * percentage label, a linear ad start shows the label, and a linear ad stop hides it and starts
 * the next activity. Ads-prepared events are only logged.
 */
package com.syvelor.icouchapp;

import com.garvevo.mobilesdk.publisher.vast.AdType;
import com.garvevo.mobilesdk.publisher.vast.VideoViewListener;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.CompanionAds;
import com.garvevo.mobilesdk.publisher.view.OpenLandingPageListener;

import java.util.List;

class GarveVoVideoListener extends VideoViewListener {

    final GarveVoVideoActivity activity;

    GarveVoVideoListener(GarveVoVideoActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldInterceptLandingPageOpening(String s, OpenLandingPageListener.NonModalLandingPageHandlerCallback nonModalLandingPageHandlerCallback) {
        // Returning false does not intercept, so the SDK opens landing pages itself.
        return false;
    }

    @Override
    public void onAdProgressChanged(AdType adType, int progress, int totalDuration) {
        // The argument order swaps here: the runnable's constructor takes the total duration
        // before the progress.
        activity.runOnUiThread(new AdProgressRunnable(this, totalDuration, progress));
    }

    @Override
    public void onAdsPrepared() {
        activity.runOnUiThread(new AdsPreparedRunnable(this));
    }

    @Override
    public void onLinearAdStarted(AdType adType, List list, CompanionAds.Required required) {
        activity.runOnUiThread(new LinearAdStartedRunnable(this));
    }

    @Override
    public void onLinearAdStopped(AdType adType) {
        activity.runOnUiThread(new LinearAdStoppedRunnable(this));
    }
}
