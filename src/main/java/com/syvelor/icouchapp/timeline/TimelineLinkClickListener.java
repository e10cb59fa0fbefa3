/*
 * Opens the target of a feed's link text by starting an ACTION_VIEW intent for the media URL on
 * the adapter's activity. Unlike the image and ad listeners, it does not check the network first.
 * Any exception, such as ActivityNotFoundException when no app can handle the URL, is caught and
 * logged.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class TimelineLinkClickListener implements View.OnClickListener {
    private final TimelineFeed feed;
    final TimelineFeedAdapter adapter;
    TimelineLinkClickListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        try {
            if (!Util.isBlank(feed.getMediaUrl())) {
                FlurryAgent.logEvent("Timeline Link Text Click");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feed.getMediaUrl()));
                adapter.activity.startActivity(intent);
            } else {
                // A blank URL is only written to the debug log; the user sees nothing.
                Logger.debug("TimelineFeedAdapter::", "link url is empty");
            }
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
