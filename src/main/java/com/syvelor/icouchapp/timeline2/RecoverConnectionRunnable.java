/*
 * Asks the shared warpClient to recover its AppWarp connection; warpClient must be non-null when
 * this runs.
 */
package com.syvelor.icouchapp.timeline2;

class RecoverConnectionRunnable implements Runnable{
	final ChatRoomFragment chatRoom;

	RecoverConnectionRunnable(ChatRoomFragment chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override public void run() {
		ChatRoomFragment.warpClient.RecoverConnection();
	}
}
