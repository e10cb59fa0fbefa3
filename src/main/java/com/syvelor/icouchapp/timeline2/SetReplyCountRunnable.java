/*
 * Stores a new reply count on the message with the given id in the shared list, keeping it in the
 * message's updated-time field, then refreshes the adapter if there is one. The update is dropped
 * when the list view or the list is null, or when no message has that id.
 */
package com.syvelor.icouchapp.timeline2;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class SetReplyCountRunnable implements Runnable {
    private final String messageId;
    private final long replyCount;

    SetReplyCountRunnable(String messageId, long replyCount) {
        this.messageId = messageId;
        this.replyCount = replyCount;
    }

    @Override public void run() {
        if (ChatRoomFragment.chatList != null && ChatRoomFragment.messages != null) {
            Message message = Util.findMessage(ChatRoomFragment.messages, messageId);
            if (message != null) {
                message.setUpdatedTime(replyCount);
                Logger.debug("FragmentChatRoom::", "Reply count set to " + replyCount);
                if(ChatRoomFragment.chatAdapter != null) {
                    ChatRoomFragment.chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
