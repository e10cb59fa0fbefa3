/*
 * Performs a chat like or delete on a background thread and reports it on the UI thread. The first
 * string picks the action and the remaining strings go to ChatRoomApi. performAction records the
 * chosen action in slot 0. showActionResult uses that slot to log a Flurry event and, after a
 * like, to show and then reset chatPage's pending notification text.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class LikeDeleteTask extends AsyncTask {

	final ChatPage chatPage;
	
	LikeDeleteTask(ChatPage chatPage) {
		this.chatPage = chatPage;
	}
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object ... params) {
		return performAction((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showActionResult((String[]) result);
	}
	
	protected String[] performAction(String ... params) {
		String[] taskInfo = new String[2];
		try {
			// Expected params are {"setLike", a, b, c} or {"delete", a, b}. An unknown action
			// leaves slot 0 null, so showActionResult returns early.
			if(params != null && params[0] != null) {
				if (params[0].equalsIgnoreCase("setLike")) {
					// Slot 0 is set before the API call, so the event is still logged on the UI
					// thread even if the call throws.
					taskInfo[0] = "setLike";
					ChatRoomApi.submitLike(chatPage, params[1], params[2], params[3]);
				} else if(params[0].equalsIgnoreCase("delete")) {
					taskInfo[0] = "delete";
					ChatRoomApi.deleteChat(chatPage, params[1], params[2]);
				}
			}
		} catch (Exception e) {
			Logger.error("ChatPage::", e);
		}
		return taskInfo;
	}
	protected void showActionResult(String[] taskInfo) {
		try {
			if(taskInfo == null || taskInfo[0] == null)
				return;
			if(taskInfo[0].equalsIgnoreCase("setLike")) {
				FlurryAgent.logEvent("Chat Like");
				if (chatPage.isShowNotificationBar) {
					Util.showToast(ChatPage.activity, chatPage.strNotificationBar);
					chatPage.isShowNotificationBar = false;
					chatPage.strNotificationBar = "";
				}
			} else if(taskInfo[0].equalsIgnoreCase("delete")) {
				FlurryAgent.logEvent("Chat Delete");
			}
		} catch (Exception e) {
			Logger.error("ChatPage::", e);
		}
	}

}
