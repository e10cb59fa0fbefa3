package com.syvelor.icouchapp.timeline;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

/**
 * Same as TimelineImageClickListener: network check first, then open a non-blank link.
 */
class TimelineImageTapListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;
    TimelineImageTapListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        // With no network a toast is shown and the link is not checked.
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            if (!Util.isBlank(feed.getMediaUrl())) {
                FlurryAgent.logEvent("Timeline Link Image Click");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feed.getMediaUrl()));
                try {
                    adapter.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open this link; ignore the tap.
                }
            }
        } else {
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
