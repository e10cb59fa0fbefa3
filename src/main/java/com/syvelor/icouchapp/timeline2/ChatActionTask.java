/*
 * Performs a like or delete chat request on a background thread, then on the UI thread logs an
 * analytics event and, after a like, shows any pending alert toast. performAction returns a
 * two-slot tag whose first slot names the action, and onActionDone dispatches on that tag.
 */
package com.syvelor.icouchapp.timeline2;

import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.Arrays;

/**
 * AsyncTask to perform a chat action such as like, delete etc.
 *
 */
class ChatActionTask extends AsyncTask{
	final ChatRoomFragment chatRoom;
	
	ChatActionTask(ChatRoomFragment that) {
		this.chatRoom = that;
	}

	/**
	 * params[0] picks the action without regard to case; setLike reads params[1] to params[3] and
	 * delete reads params[1] and params[2]. The tag is set before the API call, so a call that
	 * throws is logged and still reported as done.
	 */
	protected String[] performAction(String... params) {
		String[] currentTag = new String[2];
		try {
			if(params != null && params[0] != null) {
				if(params[0].equalsIgnoreCase("setLike")) {
					currentTag[0] = "setLike";					
					ChatRoomApi.submitLike(ChatRoomFragment.activity, params[1], params[2], params[3]);
				}else if(params[0].equalsIgnoreCase("delete")) {
					currentTag[0] = "delete";	
					ChatRoomApi.deleteChat(ChatRoomFragment.activity, params[1], params[2]);
				}
			}
		}catch(Exception e){
			Logger.error("FragmentChatRoom::", e);
		}
		return currentTag;
	}
	
	protected void onActionDone(String[] result) {
		try {
			if(result != null && result[0] != null) {
				if(result[0].equalsIgnoreCase("setLike")) {
					FlurryAgent.logEvent("Chat Like");
					// The alert is consumed once: clearing the flag and text keeps a later like
					// from showing the same toast again.
					if(chatRoom.showingAlert) {
						Util.showToast(ChatRoomFragment.activity, chatRoom.alertText);
						chatRoom.showingAlert = false;
						chatRoom.alertText = "";
					}
				}else if(result[0].equalsIgnoreCase("delete")) {
					FlurryAgent.logEvent("Chat Delete");
				}
			}
		}catch(Exception e) {
			Logger.error("FragmentChatRoom::", e);
		}
	}
	
	protected void onPreExecute() {
		
	}
	
	@Override
	protected Object doInBackground(Object... params0Object) {
		return performAction(Arrays.copyOf(params0Object, params0Object.length, String[].class));
	}
	@Override
	protected void onPostExecute(Object resultObject) {
		onActionDone((String[])resultObject);
	}
}
