/*
 * For a signed-in user with a network, sets a feed's toggle to the opposite of feed.isLiked() and
 * stores that state. Unlike the bookmark listener, it takes the new state from the feed rather
 * than from the tap. It also does not reset the button when it refuses.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;

import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class FollowToggleClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeedViewHolder viewHolder;
    private final TimelineFeed feed;

    FollowToggleClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeedViewHolder timelineFeedViewHolder, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;
        this.viewHolder = timelineFeedViewHolder;
        this.feed = timelineFeed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            if (Util.isBlank(Util.getUserToken(adapter.activity))) {
                Intent intent = new Intent(adapter.activity, RegisterHome.class);
                adapter.activity.startActivity(intent);
                return;
            }
            // With feed.isLiked() true, the button becomes unchecked and false is stored. A like
            // is tracked only when the result is checked and tracking is on.
            viewHolder.ibEast.setChecked(!feed.isLiked());
            adapter.resultLoader.putBoolean(feed.getFeedId(), viewHolder.ibEast.isChecked());
            if (viewHolder.ibEast.isChecked() && adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                adapter.trackLikedFeed(feed);
                return;
            }
            return;
        }
        // Reached only without a network: a toast is shown and the button is left as the tap set
        // it.
        Util.showNoInternetToast(adapter.activity);
    }
}
