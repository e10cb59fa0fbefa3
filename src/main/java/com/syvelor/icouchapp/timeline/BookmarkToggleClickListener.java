/*
 * Stores the tapped check state of a feed's toggle button, but only for a signed-in user with a
 * network connection. In both refused cases the button is set back to feed.isLiked(), so it again
 * shows the saved state.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;

import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class BookmarkToggleClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeedViewHolder viewHolder;
    private final TimelineFeed feed;

    BookmarkToggleClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeedViewHolder timelineFeedViewHolder, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;
        this.viewHolder = timelineFeedViewHolder;
        this.feed = timelineFeed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(this.adapter.activity)) {
            // A blank user token means nobody is signed in. The user is sent to the registration
            // screen and nothing is stored.
            if (Util.isBlank(Util.getUserToken(this.adapter.activity))) {
                this.viewHolder.ibEast.setChecked(feed.isLiked());
                Intent intent = new Intent(this.adapter.activity, RegisterHome.class);
                this.adapter.activity.startActivity(intent);
                return;
            }
            // The state the button shows after the tap is stored under the feed id. A like is
            // tracked only when the box ended up checked and event tracking is on in the
            // preferences.
            this.adapter.resultLoader.putBoolean(feed.getFeedId(), this.viewHolder.ibEast.isChecked());
            if (this.viewHolder.ibEast.isChecked() && this.adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                this.adapter.trackLikedFeed(feed);
            }
        } else {
            this.viewHolder.ibEast.setChecked(feed.isLiked());
            Util.showNoInternetToast(this.adapter.activity);
        }
    }
}
