/*
 * Turns a star rating on a feed row into a submission. A signed-out user is sent to RegisterHome.
 * For a signed-in user, the row switches to its progress view and the rating goes to
 * adapter.resultLoader.putInt together with the feed id. The listener keeps the holder and feed it
 * was created with, so it belongs on the row currently showing that feed.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class TimelineRatingListener implements RatingBar.OnRatingBarChangeListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeedViewHolder holder;
    private final TimelineFeed feed;

    TimelineRatingListener(TimelineFeedAdapter adapter, TimelineFeedViewHolder holder, TimelineFeed feed) {
        this.adapter = adapter;
        this.holder = holder;
        this.feed = feed;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rate, boolean fromUser) {
        try {
            Logger.debug("TimelineFeedAdapter::", "Rate val: " + rate);
            // The cast drops the fraction, so 2.5 becomes 2 and 0.5 becomes 0, and a 0 is ignored
            // by the check below.
            int rating = (int) rate;

            // fromUser is not read, so a rating above 0 set from code is handled the same as one
            // from a user's tap.
            if (rating > 0) {
                // A blank token means signed out: the rating is not sent and the bar keeps the
                // stars that were chosen.
                if (Util.isBlank(Util.getUserToken(adapter.activity))) {
                    FlurryAgent.logEvent("Timeline Rating Unregister Click");
                    Intent intent = new Intent(adapter.activity, RegisterHome.class);
                    adapter.activity.startActivity(intent);
                } else {
                    FlurryAgent.logEvent("Timeline Rating Register Click");
                    // The bar and its row are hidden and flProgbarRatingResult shown before putInt,
                    // so a second tap cannot send it again.
                    holder.ratingBarInput.setVisibility(View.GONE);
                    holder.rlRatingResult.setVisibility(View.GONE);
                    holder.flProgbarRatingResult.setVisibility(View.VISIBLE);
                    adapter.resultLoader.putInt(feed.getFeedId(), rating);
                }
            }
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
