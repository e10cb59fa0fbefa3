/*
 * Posts mentions for the likes page on a background thread. The four strings from execute go
 * straight to ChatRoomApi.setMentions with likesPage as the context. SubmitMessageTask passes them
 * as user name, matched mention keys, schedule id and message subject. Exceptions are logged, and
 * the two-slot result is returned with both slots null.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.util.Logger;

class SendMentionsTask extends AsyncTask {

	final LikesPage likesPage;
	
	SendMentionsTask(LikesPage likesPage) {
		this.likesPage = likesPage;
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Object doInBackground(Object ... params) {
		return sendMentionsInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onMentionsSent((String[]) result);
	}
	
	protected String[] sendMentionsInBackground(String ... params) {
		String[] taskInfo = new String[2];
		try {
			ChatRoomApi.setMentions(likesPage, params[0], params[1], params[2], params[3]);
		} catch (Exception e) {
			Logger.error("LikesPage::", e);
		}
		return taskInfo;
	}
	
	protected void onMentionsSent(String[] result) {
		
	}
	
}
