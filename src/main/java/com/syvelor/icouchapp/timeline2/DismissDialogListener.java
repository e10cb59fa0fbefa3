/*
 * Dialog button handler that dismisses the dialog for any button; the stored fragment is never
 * read.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final ChatRoomFragment chatRoom;

	DismissDialogListener (ChatRoomFragment chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
