/*
 * Applies a like update to the message with the given id in the shared list. The liked flag is
 * kept in the message's read field and the count in its created-time field. Nothing changes if the
 * list view, the list or the message is missing. The adapter refresh is skipped only when the
 * adapter is null.
 */
package com.syvelor.icouchapp.timeline2;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class SetLikeStateRunnable implements Runnable {
    private final String messageId;
    private final boolean liked;
    private final long likeCount;

    SetLikeStateRunnable(String messageId, boolean liked, long likeCount) {
        this.messageId = messageId;
        this.liked = liked;
        this.likeCount = likeCount;
    }

    @Override public void run() {
        if (ChatRoomFragment.chatList != null && ChatRoomFragment.messages != null) {
            Message message = Util.findMessage(ChatRoomFragment.messages, messageId);
            if (message != null) {
                message.setRead(liked);
                message.setCreatedTime(likeCount);
                Logger.debug("FragmentChatRoom::", "Like count set to " + likeCount);
                if(ChatRoomFragment.chatAdapter != null) {
                    ChatRoomFragment.chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
