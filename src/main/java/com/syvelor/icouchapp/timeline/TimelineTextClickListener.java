/*
 * Records a tap on a feed's text. It picks a name for the feed and saves it through
 * adapter.resultLoader.saveEntry, with the feed type first and an empty third argument. It then
 * calls adapter.trackSharedFeed only when the "isEventTrackingNorvonia" preference is true. Any
 * exception is logged and ends the handler.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;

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
            String targetName = feed.getDescription();
            // For activity types 3 and 4 (poll, quiz) the article question is passed instead of the
            // text; a null article keeps the text.
            if (feed.getActivityType() == 3 || feed.getActivityType() == 4) {
                Article article = feed.getArticle();
                if (article != null) {
                    targetName = article.getAuthor();
                }
            }
            // For example, a type 1 feed saves its description, while a type 3 feed with an
            // article saves article.getAuthor().
            adapter.resultLoader.saveEntry(feed.getFeedType(), targetName, "");

            // The preference defaults to false, so tracking stays off until the flag has been
            // stored as true.
            if (adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                adapter.trackSharedFeed(feed);
            }
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
