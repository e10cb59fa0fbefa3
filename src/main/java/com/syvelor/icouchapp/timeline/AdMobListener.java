/*
 * Logs the life cycle of a timeline AdMob ad under the "TimelineFeedAdapter::" tag. Each callback
 * only writes debug lines and changes no view or other state.
 */
package com.syvelor.icouchapp.timeline;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.syvelor.icouchapp.util.Logger;

class AdMobListener extends AdListener {
    final TimelineFeedAdapter adapter;
    AdMobListener(TimelineFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClosed() {
        Logger.debug("TimelineFeedAdapter::", "onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.debug("TimelineFeedAdapter::", "onAdFailedToLoad: " + errorCode);
        // The raw code is logged first, then a readable name is added for the four AdRequest
        // constants checked here; any other code gets only the numeric line.
        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            Logger.debug("TimelineFeedAdapter::", "error code: internal error");
        } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            Logger.debug("TimelineFeedAdapter::", "error code: invalid request");
        } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            Logger.debug("TimelineFeedAdapter::", "error code: network error");
        } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            Logger.debug("TimelineFeedAdapter::", "error code: no fill");
        }
    }

    @Override
    public void onAdLeftApplication() {
        Logger.debug("TimelineFeedAdapter::", "onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        Logger.debug("TimelineFeedAdapter::", "onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        Logger.debug("TimelineFeedAdapter::", "onAdOpened");
    }
}
