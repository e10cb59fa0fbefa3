/*
 * Handles a tap on a timeline ad. When the device is online and the media URL is not blank, it
 * sends tracking event 55 with the feed id, logs a Flurry event and opens the URL through the
 * adapter. Offline, it shows the no-internet toast.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class TimelineAdClickListener implements View.OnClickListener {
    private final TimelineFeed feed;
    final TimelineFeedAdapter adapter;
    TimelineAdClickListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        // The network check comes before the URL check, so an offline user sees the toast even
        // when the ad has no URL at all.
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            if (!Util.isBlank(feed.getMediaUrl())) {
                // The tracking call comes before openLink, so the click is still recorded if
                // opening the link fails.
                adapter.sendTrackingEvent(55, feed.getFeedId());
                FlurryAgent.logEvent("Timeline Ad Click");
                adapter.openLink(feed.getMediaUrl());
            }
        } else {
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
