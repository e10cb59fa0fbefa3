/*
 * Volley success handler for the chat-room check-in request that only logs the returned JSON. Both
 * Exception and Error are caught, so nothing thrown while logging propagates to the caller.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class CheckInUrlResponseListener implements Response.Listener<JSONObject>{
	final ChatRoomFragment chatRoom;

	CheckInUrlResponseListener (ChatRoomFragment chatRoom) {
		this.chatRoom = chatRoom;
	}

	public void handleCheckInResponse(JSONObject response) {
		try {
			Logger.debug("FragmentChatRoom::", "Set ChatRoom CheckIn URL Response: " + response.toString());
		} catch (Exception e) {
			Logger.error("FragmentChatRoom::", e);
		} catch (Error e) {
			Logger.error("FragmentChatRoom::", e);
		}
	}

	@Override public void onResponse(JSONObject response) {
		handleCheckInResponse(response);
	}
}
