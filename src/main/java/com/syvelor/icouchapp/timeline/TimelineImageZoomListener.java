/*
 * Handles a click on a timeline image. When a network is available, it opens ZoomImageViewActivity
 * with the feed's media URL under the "image" extra, then logs the click through the adapter with
 * its list type, the feed type and 0. Offline, it only shows the no-internet toast.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;

import com.syvelor.icouchapp.ZoomImageViewActivity;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class TimelineImageZoomListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;

    TimelineImageZoomListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            Intent intent = new Intent(adapter.activity, ZoomImageViewActivity.class);
            intent.putExtra("image", feed.getMediaUrl());
            adapter.activity.startActivity(intent);
            // Logging happens after startActivity, so it runs only on the online path.
            adapter.logItemClick(adapter.listType, feed.getFeedType(), 0);
        } else {
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
