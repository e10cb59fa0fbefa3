/*
 * Appends the emoji string at the clicked grid position to the chat page's message box, then moves
 * the cursor to the end of the text.
 */
package com.syvelor.icouchapp;

import android.view.View;
import android.widget.AdapterView;

import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;

class ChatEmojiClickListener implements AdapterView.OnItemClickListener {
    final ChatPage chatPage;

    ChatEmojiClickListener(ChatPage chatPage) {
        this.chatPage = chatPage;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // Stays empty when the lookup throws, for example for a position past the end of
        // EmojiCodes.emojis. The box is then reset to its own text with nothing added.
        String code = "";
        try {
            code = EmojiCodes.emojis[position];

        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
        Logger.debug("ChatPage::", "EmojiCode: " + code);
        String newText = chatPage.editMessage.getText().toString() + code;
        Logger.debug("ChatPage::", "EmojiCode: " + newText);
        chatPage.editMessage.setText(newText);
        chatPage.editMessage.setSelection(newText.length());
    }
}
