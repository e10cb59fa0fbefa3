/*
 * Posts mentions from the chat screen on a background thread. The four strings given to execute go
 * to ChatRoomApi.setMentions, with the static ChatPage.activity as the context. The returned array
 * then reaches onResult, which does nothing.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.util.Logger;

class ChatSendTask extends AsyncTask {
	
	final ChatPage chatPage;
	
	ChatSendTask(ChatPage chatPage) {
		this.chatPage = chatPage;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Object doInBackground(Object ... params) {
		return sendInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((String[]) result);
	}

	protected String[] sendInBackground(String ... params) {
		String[] taskInfo = new String[2];
		try {
			// Any exception is logged, including an index error when fewer than four strings are
			// passed. The task still returns its two-slot array with both slots null.
			ChatRoomApi.setMentions(ChatPage.activity, params[0], params[1], params[2], params[3]);
		} catch (Exception e) {
			Logger.error("ChatPage::", e);
		}
		return taskInfo;
	}
	
	protected void onResult(String[] result) {
		
	}
	
}
