/*
 * Dialog button handler that removes one reply: it drops the item at the given position from the
 * shared list, lowers and redisplays the reply count held in the page message's getUpdatedTime
 * value, starts a LikeDeleteTask with "delete", the message id and the feed id, and removes the
 * chat from ChatRoomFragment's UI.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

import com.syvelor.icouchapp.timeline2.ChatRoomFragment;

class RemoveMessageListener implements DialogInterface.OnClickListener {
    final ChatPage page;
    private final int position;
    private final String messageId;
    private final String feedId;

    RemoveMessageListener(ChatPage page, int position, String messageId, String feedId) {
        this.page = page;
        this.position = position;
        this.messageId = messageId;
        this.feedId = feedId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ChatPage.arrMessages.remove(this.position);
        ChatPage.adapterMessages.notifyDataSetChanged();
        // The count never drops below zero: 3 becomes 2, 1 becomes 0, and 0 stays 0.
        long replyCount = this.page.message.getUpdatedTime() > 0L ? this.page.message.getUpdatedTime() - 1L : 0L;
        this.page.message.setUpdatedTime(replyCount);
        if (this.page.message.getUpdatedTime() < 1L) {
            // A count of zero shows an empty label rather than "0 replies".
            this.page.txtReplyCount.setText("");
        } else if (this.page.message.getUpdatedTime() == 1L) {
            this.page.txtReplyCount.setText("1 reply");
        } else {
            this.page.txtReplyCount.setText(this.page.message.getUpdatedTime() + " replies");
        }

        LikeDeleteTask task = new LikeDeleteTask(this.page);
        String[] params = new String[]{"delete", this.messageId, this.feedId};
        task.execute(params);
        ChatRoomFragment.removeChatFromUi(this.feedId);
    }
}
