/*
 * Shows the RelativeLayout it was given once a Garvevo banner loads, and logs failures; the leave,
 * resume and suspend callbacks do nothing. The layout keeps whatever visibility the caller set
 * until onAdSuccess runs.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;

import com.syvelor.icouchapp.util.Logger;

class GarvevoBannerCallback extends GarvevoBannerViewCallback {
    final TimelineFeedAdapter adapter;
    private final RelativeLayout layout;
    GarvevoBannerCallback(TimelineFeedAdapter adapter, RelativeLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onAdLeave() {
    }

    @Override
    public void onAdResume() {
    }

    @Override
    public void onAdSuccess() {
        try {
            Logger.debug("TimelineFeedAdapter::", "Garvevo onAdSuccess");
            // Success is the only place the container is made visible; a failure only logs and
            // leaves it as it was.
            layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        }
    }

    @Override
    public void onAdSuspend() {
    }

    @Override
    public void onAdFailure(ErrorCause error) {
        try {
            // Kept in a try because calling toString() on a null cause throws; the catch logs it
            // so nothing escapes the SDK callback.
            Logger.debug("TimelineFeedAdapter::", "Garvevo onAdFailure: " + error.toString());
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
