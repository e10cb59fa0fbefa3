/*
 * Saves an entry for a feed's type and title through the adapter's result loader when tapped. When
 * the tracking preference is on, it also calls the adapter's trackSharedFeed.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;

class FeedDetailClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;

    FeedDetailClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;
        this.feed = timelineFeed;
    }


    @Override
    public void onClick(View view) {
        try {
            // The description is the default title. Activity types 3 and 4 use the article's
            // author field instead, and a missing article keeps the description.
            String linkTitle = feed.getDescription();
            // For activity types 3 and 4 (poll, quiz) with an article, its question replaces the text.
            if (feed.getActivityType() == 3 || feed.getActivityType() == 4) {
                Article article = this.feed.getArticle();
                if (article != null) {
                    linkTitle = article.getAuthor();
                }
            }
            // The third argument is always an empty string here.
            adapter.resultLoader.saveEntry(this.feed.getFeedType(), linkTitle, "");
            if (this.adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                this.adapter.trackSharedFeed(this.feed);
            }
        } catch (Exception e) {
            // Any exception from the loader or the tracking call is logged and the tap ends there.
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
