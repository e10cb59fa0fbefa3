/*
 * Handles a click in a dialog for one message: the dialog is dismissed for any choice, and only
 * item 0 passes the stored position plus the message's sender and subject to confirmDeleteMessage.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.DialogInterface;

import com.syvelor.icouchapp.bean.Message;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final ChatRoomFragment chatRoom;

	private final int position;
	private final Message message;

	ConfirmDeleteListener (ChatRoomFragment chatRoom, int position, Message message) {
		this.chatRoom = chatRoom;
		this.position = position;
		this.message = message;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			chatRoom.confirmDeleteMessage(position, message.getSender(),
                    message.getSubject());
		}
	}
}
