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
 * Opens the linked URL when the image is tapped, but only while a network is available.
 */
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
            // A blank link does nothing, silently. As in the text listener, a failing
            // startActivity is caught here.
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
