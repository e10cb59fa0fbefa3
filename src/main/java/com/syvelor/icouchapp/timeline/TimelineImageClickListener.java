/*
 * When an image link is tapped, logs the Flurry "Timeline Link Image Click" event and then opens
 * the feed's media URL through adapter.openLink. Unlike the ad listeners, it sends no tracking
 * event. Offline, it shows the no-internet toast and opens nothing.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class TimelineImageClickListener implements View.OnClickListener {
    private final TimelineFeed feed;
    final TimelineFeedAdapter adapter;
    TimelineImageClickListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            // A blank link does nothing, silently; openLink ignores one no app can open.
            if (!Util.isBlank(feed.getMediaUrl())) {
                FlurryAgent.logEvent("Timeline Link Image Click");
                adapter.openLink(feed.getMediaUrl());
            }
        } else {
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
