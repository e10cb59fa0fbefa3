/*
 * For any button, removes the message at the stored position from the shared list, refreshes the
 * adapter, then starts a ChatActionTask with delete, chatId and userName. The row disappears
 * before any server reply; a stale position throws, is logged, and no task is started.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.DialogInterface;

import com.syvelor.icouchapp.util.Logger;

class DeleteMessageListener implements DialogInterface.OnClickListener {
	final ChatRoomFragment chatRoom;

	private final int position;
	private final String chatId;
	private final String userName;

	DeleteMessageListener (ChatRoomFragment chatRoom, int position, String chatId,
			String userName) {
		this.chatRoom = chatRoom;
		this.position = position;
		this.chatId = chatId;
		this.userName = userName;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			ChatRoomFragment.messages.remove(position);
			ChatRoomFragment.chatAdapter.notifyDataSetChanged();
			new ChatActionTask(chatRoom).execute("delete", chatId, userName);
		} catch (Exception e) {
			Logger.error("FragmentChatRoom::", e);
		}
	}
}
