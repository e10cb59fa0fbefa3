/*
 * Toggles a feed's button to the opposite of feed.isLiked() and saves that state by feed id, but
 * only with a network and a signed-in user. Because the state comes from the feed and this code
 * never changes the feed, repeated taps set the same state each time.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;

import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class NotifyToggleClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeedViewHolder viewHolder;
    private final TimelineFeed feed;

    NotifyToggleClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeedViewHolder timelineFeedViewHolder, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;

        this.viewHolder = timelineFeedViewHolder;
        this.feed = timelineFeed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            // A blank token sends the user to registration without changing the button.
            if (Util.isBlank(Util.getUserToken(this.adapter.activity))) {
                Intent intent = new Intent(this.adapter.activity, RegisterHome.class);
                this.adapter.activity.startActivity(intent);
                return;
            }
            this.viewHolder.ibEast.setChecked(!feed.isLiked());
            this.adapter.resultLoader.putBoolean(feed.getFeedId(), this.viewHolder.ibEast.isChecked());
            // Liking is tracked only for a checked result while the tracking preference is on.
            if (this.viewHolder.ibEast.isChecked() && this.adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                this.adapter.trackLikedFeed(feed);
            }
        } else {
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
