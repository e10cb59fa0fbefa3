/*
 * Volley error handler for the chat-room check-in request; it only logs the error message and
 * changes no fragment or list state.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class CheckInUrlErrorListener implements Response.ErrorListener{
	final ChatRoomFragment chatRoom;

	CheckInUrlErrorListener (ChatRoomFragment chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override public void onErrorResponse(VolleyError error) {
		Logger.debug("FragmentChatRoom::", "Set ChatRoom CheckIn URL Response Error: " + error.getMessage());
	}
}
