package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;

/**
 * Opens a timeline feed when its text is tapped, then records a share event if tracking is
 * switched on.
 */
class TimelineTextClickListener implements View.OnClickListener {
    private final TimelineFeed feed;
    final TimelineFeedAdapter adapter;
    TimelineTextClickListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        try {
            String targetName = feed.getUserName();
            // For feed types 3 and 4 the article author is passed instead of the poster; a null
            // article keeps the user name.
            if (feed.getType() == 3 || feed.getType() == 4) {
                Article article = feed.getArticle();
                if (article != null) {
                    targetName = article.getAuthor();
                }
            }
            adapter.resultLoader.openFeed(feed.getFeedId(), targetName, "");

            if (adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                adapter.trackSharedFeed(feed);
            }
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
