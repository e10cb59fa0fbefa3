/*
 * Finds the message with the given id in the shared list, writes likeCount into its created-time
 * field and refreshes the adapter. Any position outside the list is skipped; messages and
 * chatAdapter must be non-null.
 */
package com.syvelor.icouchapp.timeline2;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class UpdateMessageIdRunnable implements Runnable{
	private final String messageId;
    private final long likeCount;

	UpdateMessageIdRunnable(String messageId, long likeCount) {
		this.messageId = messageId;
        this.likeCount = likeCount;
	}

	@Override public void run() {
		int position = Util.indexOfMessageById(ChatRoomFragment.messages, messageId);
		Logger.error("FragmentChatRoom::", "Position: " + position);
		if(position >= 0 && position < ChatRoomFragment.messages.size()) {
			Message message = ChatRoomFragment.messages.get(position);
			message.setCreatedTime(likeCount);
            ChatRoomFragment.chatAdapter.notifyDataSetChanged();
		}
	}
}
