/*
 * Handles an ad tap like TimelineAdClickListener, but opens the media URL itself with an
 * ACTION_VIEW intent on the adapter's activity instead of calling adapter.openLink.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class TimelineAdTapListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;
    TimelineAdTapListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            if (!Util.isBlank(feed.getMediaUrl())) {
                // Tracking and the Flurry event come before the intent starts, so both are
                // recorded even if starting the activity then fails.
                adapter.sendTrackingEvent(55, feed.getFeedId());
                FlurryAgent.logEvent("Timeline Ad Click");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feed.getMediaUrl()));
                adapter.activity.startActivity(intent);
            }
        } else {
            // Offline, no tracking or Flurry event is sent; only the toast is shown.
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
