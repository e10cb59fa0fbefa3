/*
 * Removes the message with the given id from ChatRoomFragment.messages and refreshes the adapter;
 * any position outside the list is skipped. The list and the adapter must already exist.
 */
package com.syvelor.icouchapp.timeline2;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class RemoveMessageRunnable implements Runnable{
	private final String messageId;

	RemoveMessageRunnable(String messageId) {
		this.messageId = messageId;
	}

	@Override public void run() {
		int position = Util.indexOfMessageById(ChatRoomFragment.messages, messageId);
		Logger.error("FragmentChatRoom::", "Position: " + position);
		if(position >= 0 && position < ChatRoomFragment.messages.size()) {
			ChatRoomFragment.messages.remove(position);
			ChatRoomFragment.chatAdapter.notifyDataSetChanged();
		}
	}
}
