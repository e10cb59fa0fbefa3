/*
 * Handles the submit button of a quiz or poll row. When online, it records the checked radio as
 * the item's rank (1 to 4) and passes the item, the tapped view and the row's frameContainer to
 * the adapter's ItemActionListener. If the user token is non-blank and the isEventTrackingNorvonia
 * preference is true, it then calls trackPollPlayed. When offline, it only shows a toast and
 * leaves the rank unchanged.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class QuizSubmitClickListener implements View.OnClickListener {

    final QuizAdapter adapter;

    private final TimelineViewHolder holder;
    private final Article item;

    QuizSubmitClickListener(QuizAdapter quizAdapter, TimelineViewHolder holder, Article item) {
        this.adapter = quizAdapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (NetworkChecker.isNetworkAvailable(this.adapter.activity)) {
            // With nothing checked, the ID is -1, which matches none of the options, so the rank
            // keeps its previous value.
            int checkedRD = this.holder.radioGroup.getCheckedRadioButtonId();
            if (checkedRD == R.id.rb_option_1) {
                this.item.setRank(1);
            } else if (checkedRD == R.id.rb_option_2) {
                this.item.setRank(2);
            } else if (checkedRD == R.id.rb_option_3) {
                this.item.setRank(3);
            } else if (checkedRD == R.id.rb_option_4) {
                this.item.setRank(4);
            }
            // Tracking is nested inside the listener check, so no event is pushed when the adapter
            // has no listener.
            if (this.adapter.quizListener != null) {
                this.adapter.quizListener.onItemAction(this.item, v, this.holder.frameContainer);
                // The preference is read only when a user token exists, and the tracking flag
                // defaults to false when it was never stored.
                if(!Util.isBlank(Util.getUserToken(adapter.activity))){
                    boolean isEventTrackingNorvonia = adapter.prefs.getBoolean("isEventTrackingNorvonia", false);
                    if(isEventTrackingNorvonia){
                        adapter.trackPollPlayed(item, adapter.programName, adapter.programId);
                    }
                }
            }
        } else {
            Util.showNoInternetToast(this.adapter.activity);
        }
    }
}
