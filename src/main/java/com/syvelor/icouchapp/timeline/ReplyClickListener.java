/*
 * Opens the chat page for a message through the adapter with the flag set to true, then logs a
 * "Reply Click" Flurry event.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.Message;

class ReplyClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    private final Message message;

    ReplyClickListener(MessageAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.openChatPage(message, true);
        FlurryAgent.logEvent("Reply Click");
    }
}
