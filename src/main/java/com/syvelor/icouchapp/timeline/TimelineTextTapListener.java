/*
 * Works the same as TimelineTextClickListener. It saves the feed type and a chosen name through
 * adapter.resultLoader.saveEntry, then tracks the feed only if the "isEventTrackingNorvonia"
 * preference is true.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;

class TimelineTextTapListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;
    TimelineTextTapListener(TimelineFeedAdapter adapter, TimelineFeed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        try {
            String targetName = feed.getDescription();
            // For activity type 3 or 4 with an article, article.getAuthor() replaces the
            // description; a null article keeps the description.
            if (feed.getActivityType() == 3 || feed.getActivityType() == 4) {
                Article article = feed.getArticle();
                if (article != null) {
                    targetName = article.getAuthor();
                }
            }
            adapter.resultLoader.saveEntry(feed.getFeedType(), targetName, "");

            // Tracking runs only after saveEntry returns; if saveEntry throws, no event is sent.
            if (adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                adapter.trackSharedFeed(feed);
            }
        } catch (Exception e) {
            // The catch stops an exception from saveEntry or from tracking from leaving onClick;
            // it is logged instead.
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
