/*
 * Adds one message to the shared chat list in ChatRoomFragment when the chatId it was queued with
 * matches progId, ignoring case, and the message is not already in the list. It then refreshes the
 * adapter and shows the list in place of the empty-state text. Unlike the other add paths, it
 * never scrolls or raises the new-chats banner.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class AddFeedRunnable implements Runnable {
    private final Message message;
    private final String chatId;

    AddFeedRunnable(Message message, String chatId) {
        this.message = message;
        this.chatId = chatId;
    }

    @Override public void run() {
        if (message != null && ChatRoomFragment.chatList != null) {
            if (ChatRoomFragment.progId.equalsIgnoreCase(chatId)) {
                if (Util.indexOfMessage(ChatRoomFragment.messages, message) == -1) {
                    ChatRoomFragment.messages.add(message);
                    ChatRoomFragment.chatAdapter.notifyDataSetChanged();
                    ChatRoomFragment.chatList.setVisibility(View.VISIBLE);
                    ChatRoomFragment.noChatsText.setVisibility(View.GONE);
                } else {
                    Logger.debug("FragmentChatRoom::", "Duplicate message discarded");
                }
            } else {
                Logger.debug("FragmentChatRoom::", "Feed discarded, as it is for other chat room");
            }
        }
    }
}
