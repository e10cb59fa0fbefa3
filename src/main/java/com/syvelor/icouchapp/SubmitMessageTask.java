/*
 * Posts a composed message from the likes page. On the UI thread it then pushes the parsed reply
 * into ChatRoomFragment, closes the keyboard and smiley panels, and confirms with a toast. The
 * loaderSend spinner is shown before the post and hidden in a finally block afterwards. The raw
 * reply is kept in responseJson between the two steps. When mention tokens were collected, a
 * SendMentionsTask follows and the shared token map is cleared.
 */
package com.syvelor.icouchapp;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.timeline2.ChatRoomFragment;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

class SubmitMessageTask extends AsyncTask {

	/**
	 * Written by the background step and read by handleSent. A blank value makes handleSent skip
	 * every UI update.
	 */
	String responseJson = null;
	final LikesPage likesPage;
	
	SubmitMessageTask(LikesPage likesPage) {
		this.likesPage = likesPage;
	}
	
	@Override
	protected void onPreExecute() {
		if(likesPage.loaderSend != null)
			likesPage.loaderSend.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground(Object ... params) {
		return sendMentions((Message[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSent((Message) result);
	}
	
	protected Message sendMentions(Message ... params) {
		Message message = null;
		try {
			// Only the first message is posted. A null array or null first element returns null,
			// which handleSent treats as failure.
			if(params == null || params[0] == null)
				return message;
			responseJson = ChatRoomApi.postMessageJson(likesPage, likesPage.scheduleId, params[0], 1, 2);
			// A reply that cannot be parsed is logged and leaves message null, so handleSent skips
			// the update even though responseJson is set.
			try {
				JSONObject jsonResponse = new JSONObject(responseJson);
				message = ChatRoomApi.parseMessage(jsonResponse);
				message.setStarred(true);
			} catch (Exception e) {
				Logger.error("LikesPage::", e);
			}
		} catch (Exception e) {
			Logger.error("LikesPage::", e);
		}
		return message;
	}
	
	protected void handleSent(Message message) {
		try {
			if (!Util.isBlank(responseJson) && message != null) {
				ChatRoomFragment.updateChatFromOutside(message, likesPage.progId);
				likesPage.flKeyboard.setVisibility(View.GONE);
				likesPage.smileyLayout.setVisibility(View.GONE);
				likesPage.flSmiley.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager)likesPage.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (likesPage.getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(likesPage.getCurrentFocus().getWindowToken(), 0);
				// A pending notification text takes precedence over the standard submit alert. It
				// is cleared here, so it shows only once.
				if (likesPage.isShowNotificationBar) {
					Util.showToast(likesPage, likesPage.strNotificationBar);
					likesPage.isShowNotificationBar = false;
					likesPage.strNotificationBar = "";
				} else {
					Util.showToast(likesPage, likesPage.getResources().getString(R.string.txt_mention_submit_alert));
				}
				if (LikesPage.mapMentionsTokens.size() > 0) {
					SendMentionsTask asyncSendMentions = new SendMentionsTask(likesPage);
					String strUserName = likesPage.sharedPref.getString("user_name", "");
					// The mention map is matched against the message caption by
					// Util.getMatchingKeys. The map is cleared right after execute, so the next
					// message starts with no tokens.
					String strMentions = Util.getMatchingKeys(LikesPage.mapMentionsTokens, message.getCaption());
					asyncSendMentions.execute(new String[]{strUserName, strMentions, likesPage.scheduleId, message.getSubject()});
					LikesPage.mapMentionsTokens.clear();
				}
			}
		} catch (Exception e) {
			Logger.error("LikesPage::", e);
		} finally {
			// Runs even when the post failed, so the spinner is always hidden at the end.
			if(likesPage.loaderSend != null)
				likesPage.loaderSend.setVisibility(View.GONE);
		}
	}

}
