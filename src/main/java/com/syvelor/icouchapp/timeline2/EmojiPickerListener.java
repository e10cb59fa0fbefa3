/*
 * Appends the code of the tapped emoji to the message input and moves the cursor to the end of the
 * text.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;
import android.widget.AdapterView;

import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;

class EmojiPickerListener implements AdapterView.OnItemClickListener {
	final ChatRoomFragment chatRoom;

	EmojiPickerListener (ChatRoomFragment chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		String emojiCode = "";

		// A position outside EmojiCodes.codes is caught and logged, leaving emojiCode empty, so
		// the input is rewritten with its current text.
		try {
			emojiCode = EmojiCodes.codes[position];
		} catch(Exception e) {
			Logger.error("FragmentChatRoom::", e);
		}
		Logger.debug("FragmentChatRoom::", "EmojiCode: " + emojiCode);

		emojiCode = chatRoom.messageInput.getText().toString() + emojiCode;
		Logger.debug("FragmentChatRoom::", "EmojiCode: " + emojiCode);
		chatRoom.messageInput.setText(emojiCode);
		// The cursor goes to the full length so typing continues after the inserted emoji rather
		// than where setText leaves it.
		chatRoom.messageInput.setSelection(emojiCode.length());
	}
}
