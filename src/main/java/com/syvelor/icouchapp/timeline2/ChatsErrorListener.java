/*
 * Volley error handler for a chat-list request. For requestType 0 it hides the list, shows the
 * empty-state message and stops further paging. For every type it then asks the fragment to hide
 * the loader for that type.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class ChatsErrorListener implements Response.ErrorListener{
	final ChatRoomFragment chatRoom;
	private final int requestType;

	ChatsErrorListener (ChatRoomFragment chatRoom, int requestType) {
		this.chatRoom = chatRoom;
		this.requestType = requestType;
	}

	@Override public void onErrorResponse(VolleyError error) {
		Logger.debug("FragmentChatRoom::", "Get Chats Response Error: " + error.getMessage());
		if(requestType == 0) {
			ChatRoomFragment.chatList.setVisibility(View.GONE);
			ChatRoomFragment.noChatsText.setText(chatRoom.noChatsMessage);
			chatRoom.hasMoreChats = false;
		}
		chatRoom.hideChatsLoader(requestType);
	}
}
