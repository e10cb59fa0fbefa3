/*
 * Adds one incoming message to the shared chat state held in static fields of ChatRoomFragment.
 * The message is added only when its sender matches scheduleId, ignoring case, and it is not
 * already in the list. After the add, the list is shown and the empty-state text hidden. The list
 * then scrolls to the new last item if the reader was within four rows of the bottom; otherwise
 * the new-chats banner is shown and latestChatId takes the newest message's subject.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class AddChatMessageRunnable implements Runnable {
    private final Message message;

    AddChatMessageRunnable(Message message) {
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
                    // The test runs after the add. With an adapter count of 20, a last visible
                    // position of 16 or more counts as near the bottom, so 17 scrolls and 10
                    // raises the banner.
                    if (ChatRoomFragment.chatList.getLastVisiblePosition()
                            >= ChatRoomFragment.chatList.getAdapter().getCount() - 4) {
                        ChatRoomFragment.chatList.smoothScrollToPosition(ChatRoomFragment.messages.size() - 1);
                    } else {
                        // latestChatId is set only while the banner is hidden, so later messages
                        // leave it unchanged until the banner goes away again.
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
                    Logger.debug("FragmentChatRoom::", "Duplicate message discarded");
                }
            } else {
                Logger.debug("FragmentChatRoom::", "Feed discarded, as it is for other chat room");
            }
        }
    }
}
