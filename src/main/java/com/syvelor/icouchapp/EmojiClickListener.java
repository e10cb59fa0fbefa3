/*
 * Appends the emoji code for the tapped grid position to the shared LikesPage.editMessage field.
 * It then moves the cursor to the end, so each tap adds one emoji after the existing text.
 */
package com.syvelor.icouchapp;

import android.view.View;
import android.widget.AdapterView;

import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;

class EmojiClickListener implements AdapterView.OnItemClickListener {

	final LikesPage likesPage;
	
	EmojiClickListener(LikesPage likesPage) {
		this.likesPage = likesPage;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		String emojiCode = "";
		// A position outside EmojiCodes.codes is only logged and leaves emojiCode empty. The field
		// is then rewritten with its text unchanged.
		try {
			emojiCode = EmojiCodes.codes[position];
		} catch (Exception e) {
			Logger.error("LikesPage::", e);
		}
		Logger.debug("LikesPage::", "EmojiCode: " + emojiCode);
		String strEmoji = LikesPage.editMessage.getText().toString() + emojiCode;
		Logger.debug("LikesPage::", "EmojiCode: " + strEmoji);
		LikesPage.editMessage.setText(strEmoji);
		LikesPage.editMessage.setSelection(strEmoji.length());
	}

}
