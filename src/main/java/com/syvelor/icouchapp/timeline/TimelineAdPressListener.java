/*
 * Follows the same flow as TimelineAdClickListener. Online with a non-blank media URL, it sends
 * tracking event 55 with the feed id, logs "Timeline Ad Click" to Flurry, then calls
 * adapter.openLink. Offline, it shows only the no-internet toast.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class TimelineAdPressListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;
    TimelineAdPressListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            if (!Util.isBlank(feed.getMediaUrl())) {
                // Event 55 is sent first and its outcome is not checked before the link is opened.
                adapter.sendTrackingEvent(55, feed.getFeedId());
                FlurryAgent.logEvent("Timeline Ad Click");
                adapter.openLink(feed.getMediaUrl());
            }
        } else {
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
