/*
 * Runnable that shows the send layout, inserts a mention into the page's message box and records
 * the key and value in mapMentionsTokens, which SendReplyTask reads when a reply is posted.
 */
package com.syvelor.icouchapp;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class MentionTokenRunnable implements Runnable {
    final ChatPage page;
    private final String key;
    private final String value;

    MentionTokenRunnable(ChatPage page, String key, String value) {
        this.page = page;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            String userToken = Util.getUserToken(this.page);
            this.page.rlSendLayout.setVisibility(0);
            // When the key equals the current user's token an empty string is inserted instead of
            // the value, yet the pair is still stored below.
            if (userToken.equals(this.key)) {
                Util.insertMention(this.page, this.page.editMessage, "");
            } else {
                Util.insertMention(this.page, this.page.editMessage, this.value);
            }

            this.page.mapMentionsTokens.put(this.key, this.value);
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }

    }
}
