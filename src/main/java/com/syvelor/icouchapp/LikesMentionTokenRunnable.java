/*
 * Inserts a mention into the likes page's message editor and records its key and value in the
 * page's shared mention map. Any failure is logged instead of thrown.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class LikesMentionTokenRunnable implements Runnable {
	
	private final String mentionKey;
	private final String mentionValue;
	
	LikesMentionTokenRunnable(String mentionKey, String mentionValue) {
		this.mentionKey = mentionKey;
		this.mentionValue = mentionValue;
	}

	@Override
	public void run() {
		try {
			String userName = Util.getUserToken(LikesPage.activity);
			LikesPage.rlSendLayout.setVisibility(View.VISIBLE);
			// When the key equals the current user's token, an empty mention is inserted, but the
			// pair is still stored in the map below.
			if (userName.equals(mentionKey)) {
				Util.insertMention(LikesPage.activity, LikesPage.editMessage, "");
			} else {
				Util.insertMention(LikesPage.activity, LikesPage.editMessage, mentionValue);
			}
			LikesPage.mapMentionsTokens.put(mentionKey, mentionValue);
		} catch (Exception e2) {
			Logger.error("LikesPage::", e2);
		}
	}

}
