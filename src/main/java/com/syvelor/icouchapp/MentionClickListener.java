/*
 * Click handler that starts a mention on the chat page, using "@", the message's getImage value
 * and a space as the text, and Util.stripAfterDot of getLink as the key.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Util;

class MentionClickListener implements View.OnClickListener {
    final ChatPage page;
    private final Message message;

    MentionClickListener(ChatPage page, Message message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        this.page.mentionUser("@" + this.message.getImage() + " ", Util.stripAfterDot(this.message.getLink()));
    }
}
