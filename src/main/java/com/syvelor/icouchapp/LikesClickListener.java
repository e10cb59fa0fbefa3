/*
 * Click handler that opens LikesPage for a message, passing the page's progId and the message's
 * sender and subject as the ProgId, ScheduleId and FeedId extras.
 */
package com.syvelor.icouchapp;

import android.content.Intent;
import android.view.View;

import com.syvelor.icouchapp.bean.Message;

class LikesClickListener implements View.OnClickListener {
    final ChatPage page;
    private final Message message;

    LikesClickListener(ChatPage page, Message message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.page, LikesPage.class);
        intent.putExtra("ProgId", this.page.progId);
        intent.putExtra("ScheduleId", this.message.getSender());
        intent.putExtra("FeedId", this.message.getSubject());
        this.page.startActivity(intent);
    }
}
