/*
 * Click handler that opens ZoomImageViewActivity for a chat image, passing the message's address
 * as the "image" extra.
 */
package com.syvelor.icouchapp;

import android.content.Intent;
import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;

class ImageClickListener implements View.OnClickListener {
    final ChatPage page;
    private final Message message;

    ImageClickListener(ChatPage page, Message message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // A failure while building or starting the intent is logged, not thrown, so a bad tap
        // leaves the page as it was.
        try {
            Intent intent = new Intent(this.page, ZoomImageViewActivity.class);
            intent.putExtra("image", this.message.getAddress());
            this.page.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }

    }
}
