/*
 * Calls ChatRoomApi.setMentions off the UI thread with four strings in order: user name, matched
 * keys, schedule id and message subject, as SendChatTask passes them; nothing runs after it
 * finishes.
 */
package com.syvelor.icouchapp.timeline2;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.util.Logger;

/**
 * AsyncTask Class to post the mentions of a sent chat message
 *
 */
class SendMessageTask extends AsyncTask{
	final ChatRoomFragment chatRoom;
	
	SendMessageTask(ChatRoomFragment that) {
		this.chatRoom = that;
	}

	protected String[] sendChatMessage(String... params) {
		String[] currentTag = new String[2];
		try {			
			ChatRoomApi.setMentions(ChatRoomFragment.activity, params[0], params[1], params[2], params[3]);
		}catch(Exception e){
			Logger.error("FragmentChatRoom::", e);
		}
		return currentTag;
	}
	
	protected void onSendDone(String[] result) {
		
	}
	
	protected void onPreExecute() {}
	
	@Override
	protected Object doInBackground(Object... params0Object) {
		// The cast works because execute is given a String array, which arrives here as the
		// varargs array; a failure in setMentions is only logged.
		return sendChatMessage((String[])params0Object);
	}
	@Override
	protected void onPostExecute(Object resultObject) {
		onSendDone((String[])resultObject);
	}
}
