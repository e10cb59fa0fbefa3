/*
 * Works exactly like TimelineImageClickListener. Online with a non-blank media URL, it logs
 * "Timeline Link Image Click" and calls adapter.openLink; offline, it shows the no-internet toast.
 * No tracking event is sent.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class TimelineImageTapListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;
    TimelineImageTapListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            // A blank URL while online gives the user no feedback.
            if (!Util.isBlank(feed.getMediaUrl())) {
                FlurryAgent.logEvent("Timeline Link Image Click");
                adapter.openLink(feed.getMediaUrl());
            }
        } else {
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
