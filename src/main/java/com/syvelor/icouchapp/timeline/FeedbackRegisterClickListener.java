/*
 * Sends the text typed under a feed as feedback once it passes two checks: the trimmed text must
 * not be blank and a user must be signed in. On success the text is stored by feed id and the
 * input and button are hidden. A thanks message then shows in their place.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class FeedbackRegisterClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeedViewHolder viewHolder;
    private final TimelineFeed feed;

    FeedbackRegisterClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeedViewHolder timelineFeedViewHolder, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;
        this.viewHolder = timelineFeedViewHolder;
        this.feed = timelineFeed;
    }

    @Override
    public void onClick(View arg0) {

        try {

            // Trimming first means text made only of spaces counts as blank and is refused with a
            // toast.
            String text = viewHolder.editFeed.getText().toString().trim();
            if (Util.isBlank(text)) {
                Util.showToast(adapter.activity, "Please enter some text");
            } else if (Util.isBlank(Util.getUserToken(adapter.activity))) {
                // An unsigned user keeps the typed text, and only the registration screen opens.
                FlurryAgent.logEvent("Timeline Feedback Unregister Click");
                Intent intent = new Intent(adapter.activity, RegisterHome.class);
                adapter.activity.startActivity(intent);
            } else {
                FlurryAgent.logEvent("Timeline Feedback Register Click");
                adapter.resultLoader.putPair(feed.getFeedId(), text);
                viewHolder.editFeed.setText("");
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the thanks text takes over
                // the space of the input and button.
                viewHolder.editFeed.setVisibility(8);
                viewHolder.btnFeedback.setVisibility(8);
                viewHolder.txtThanks.setVisibility(0);
                // Track which this Feed was Commented
                if (adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                    this.adapter.trackCommented(feed);
                }
            }
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
