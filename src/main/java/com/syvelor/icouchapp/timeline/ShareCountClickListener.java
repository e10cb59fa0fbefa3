/*
 * Opens the same comment record as the other count listeners, titled by the feed's comment count.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.TimelineFeed;

class ShareCountClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;

    ShareCountClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;
        this.feed = timelineFeed;
    }

    @Override
    public void onClick(View view) {
        // Each count is cast to long before comparing. 1 picks "1 " with the singular label, 7
        // picks "7 " with the plural label, and 0 or less picks the no-comments label.
        String title = ((long) feed.getCommentCount() == 1) ? "1 " + adapter.commentLabel : (long) feed.getCommentCount() > 1 ? ((long) feed.getCommentCount() + " ") + adapter.commentsLabel : adapter.noCommentsLabel;
        adapter.resultLoader.putRecord(feed.getFeedId(), title, feed.getFeedType(), feed.getActivityType(), feed.getProgramName(), feed.getProgramId());
    }
}
