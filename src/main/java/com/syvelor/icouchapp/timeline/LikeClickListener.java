/*
 * Handles the like toggle on a message row. An online tap is passed to the adapter's listener, and
 * an offline tap undoes the toggle and shows a toast.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class LikeClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    private final MessageViewHolder holder;
    private final Message message;

    LikeClickListener(MessageAdapter adapter, MessageViewHolder holder, Message message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
            adapter.listener.setLike(v);
        } else {
            //Cancel the like operation as there is no internet
            holder.likeToggle.setChecked(message.getRead());
            Util.showNoInternetToast(adapter.activity);
        }
    }
}
