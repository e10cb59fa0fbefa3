/*
 * Appends the emoji at the clicked position to the EditTextEmoji passed in and puts the cursor
 * after it. It works like the chat emoji listener but writes to this caption box instead of a chat
 * page.
 */
package com.syvelor.icouchapp;

import android.view.View;
import android.widget.AdapterView;

import com.syvelor.icouchapp.model.EditTextEmoji;
import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final CaptureImage captureImage;
    private final EditTextEmoji emojiEditText;

    EmojiItemClickListener(CaptureImage captureImage, EditTextEmoji editTextEmoji) {
        this.captureImage = captureImage;
        this.emojiEditText = editTextEmoji;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // Remains empty if the index lookup throws, so an out-of-range position appends nothing.
        String code = "";
        try {
            code = EmojiCodes.emojis[position];

        } catch (Exception e) {
            Logger.error("CaptureImage", e);
        }

        String newText = emojiEditText.getText().toString() + code;
        emojiEditText.setText(newText);
        // Placing the cursor at newText.length() keeps further typing after the added emoji.
        emojiEditText.setSelection(newText.length());
    }
}
