/*
 * Submits the option checked in a row's radio group. It turns the checked button into a rank from
 * 1 to 4 on the answer, then hands the answer, the tapped view and the row's result progress bar
 * to the result loader.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class RadioOptionClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeedViewHolder viewHolder;
    private final Article answer;
    private final TimelineFeed feed;

    RadioOptionClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeedViewHolder timelineFeedViewHolder, Article answer, TimelineFeed timelineFeed) {
        this.adapter = timelineFeedAdapter;
        this.viewHolder = timelineFeedViewHolder;
        this.answer = answer;
        this.feed = timelineFeed;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(this.adapter.activity)) {
            // getCheckedRadioButtonId gives -1 when nothing is checked, which matches none of the
            // four options, so the answer keeps its previous rank.
            int id = this.viewHolder.rgQuiz.getCheckedRadioButtonId();
            if (id == R.id.rb_option_1) {
                answer.setRank(1);
            } else if (id == R.id.rb_option_2) {
                answer.setRank(2);
            } else if (id == R.id.rb_option_3) {
                answer.setRank(3);
            } else if (id == R.id.rb_option_4) {
                answer.setRank(4);
            }
            // With a null result loader the rank is still set, but nothing is shown or tracked.
            if (this.adapter.resultLoader != null) {
                this.adapter.resultLoader.showArticle(answer, view, this.viewHolder.flProgbarResult);
                // Tracking needs both a signed-in user and the tracking preference.
                if (!Util.isBlank(Util.getUserToken(this.adapter.activity)) && this.adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                    this.adapter.trackPollPlayed(feed);
                }
            }
        } else {
            Util.showNoInternetToast(this.adapter.activity);
        }
    }
}
