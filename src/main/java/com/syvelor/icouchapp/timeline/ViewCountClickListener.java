package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.TimelineFeed;

/**
 * Passes a comment-count title and the feed's details to the result loader.
 */
class ViewCountClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;

    ViewCountClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;
        this.feed = timelineFeed;
    }

    @Override
    public void onClick(View view) {
        // Count 1 gives "1 " plus the singular label, 2 gives "2 " plus the plural label,
        // otherwise the no-comments label.
        String title = feed.getCommentCount() == 1L ?
                "1 " + adapter.commentLabel
                : feed.getCommentCount() > 1L ? (feed.getCommentCount() + " ") + adapter.commentsLabel
                : adapter.noCommentsLabel;
        adapter.resultLoader.putRecord(feed.getFeedId(), title, feed.getFeedType(), feed.getActivityType(), feed.getProgramName(), feed.getProgramId());
    }
}
