/*
 * Adds an incoming message to ChatRoomFragment.messages when its sender matches scheduleId,
 * ignoring case, and it is not already listed, then shows the list in place of the empty-state
 * text. A reader within four rows of the bottom is scrolled smoothly to the new item; otherwise
 * the new-chats banner is shown and latestChatId takes the newest message's subject. The stored
 * fragment is not read.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class ReceiveChatMessageRunnable implements Runnable {
	final ChatRoomFragment chatRoom;

	private final Message message;

	ReceiveChatMessageRunnable (ChatRoomFragment chatRoom, Message message) {
		this.chatRoom = chatRoom;
		this.message = message;
	}

	@Override public void run() {
		if (message != null && ChatRoomFragment.chatList != null) {
			if (ChatRoomFragment.scheduleId.equalsIgnoreCase(message.getSender())) {
				if (Util.indexOfMessage(ChatRoomFragment.messages, message) == -1) {
					ChatRoomFragment.messages.add(message);
					ChatRoomFragment.chatAdapter.notifyDataSetChanged();
					ChatRoomFragment.chatList.setVisibility(View.VISIBLE);
					ChatRoomFragment.noChatsText.setVisibility(View.GONE);
					if (ChatRoomFragment.chatList.getLastVisiblePosition()
							>= ChatRoomFragment.chatList.getAdapter().getCount() - 4) {
						ChatRoomFragment.chatList.smoothScrollToPosition(ChatRoomFragment.messages.size() - 1);
					} else {
						// Only the message that finds the banner hidden sets latestChatId; later
						// ones leave it alone until the banner is hidden again.
						if(ChatRoomFragment.newChatsLayout.getVisibility() == View.GONE) {
							ChatRoomFragment.newChatsLayout.setVisibility(View.VISIBLE);
							if(ChatRoomFragment.messages != null && ChatRoomFragment.messages.size() > 0) {
								ChatRoomFragment.latestChatId = ChatRoomFragment.messages.get(ChatRoomFragment.messages.size() -1).getSubject();
							} else {
								ChatRoomFragment.latestChatId = "";
							}
						}
					}
				} else {
					Logger.info("FragmentChatRoom::", "Duplicate message discarded");
				}
			} else {
				Logger.debug("FragmentChatRoom::", "Message discarded, as it is for other chat room");
			}
		}
	}
}
