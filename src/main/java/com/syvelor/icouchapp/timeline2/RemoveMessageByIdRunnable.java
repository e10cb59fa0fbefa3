/*
 * Removes the message with the given id from the shared chat list and refreshes the adapter if it
 * exists. Nothing changes when the list view or the list is null, or when the found index lies
 * outside the list.
 */
package com.syvelor.icouchapp.timeline2;

import com.syvelor.icouchapp.util.Util;

class RemoveMessageByIdRunnable implements Runnable {
    private final String messageId;

    RemoveMessageByIdRunnable(String messageId) {
        this.messageId = messageId;
    }

    @Override public void run() {
        if (ChatRoomFragment.chatList != null && ChatRoomFragment.messages != null) {
            int index = Util.indexOfMessageById(ChatRoomFragment.messages, messageId);

            if (index >= 0 && index < ChatRoomFragment.messages.size()) {
                ChatRoomFragment.messages.remove(index);
                if(ChatRoomFragment.chatAdapter != null) {
                    ChatRoomFragment.chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
