/*
 * Removes the tapped feed from the adapter's result loader by its feed id, with no network or
 * sign-in check.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.TimelineFeed;

class FeedItemClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;

    FeedItemClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;
        this.feed = timelineFeed;
    }

    @Override
    public void onClick(View view) {
        this.adapter.resultLoader.remove(this.feed.getFeedId());
    }
}
