/*
 * Does the same as ReplyClickListener but for taps on the reply text. Both log the same "Reply
 * Click" event, so the two tap targets look the same in analytics.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.Message;

class ReplyTextClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    private final Message message;

    ReplyTextClickListener(MessageAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.openChatPage(message, true);
        FlurryAgent.logEvent("Reply Click");
    }
}
