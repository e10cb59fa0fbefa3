/*
 * Sends an AppWarp connect request using the fragment's userName. A blank userName only logs, and
 * a null warpClient skips the request silently; nothing here retries.
 */
package com.syvelor.icouchapp.timeline2;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class ConnectUserRunnable implements Runnable {
	final ChatRoomFragment chatRoom;

	ConnectUserRunnable (ChatRoomFragment chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override public void run() {
		if (!Util.isBlank(chatRoom.userName)) {
			if (ChatRoomFragment.warpClient != null) {
				ChatRoomFragment.warpClient.connectWithUserName(chatRoom.userName);
				Logger.debug("FragmentChatRoom::", "Auth Error: connection request sent with username: "
						+ chatRoom.userName);
			}
		} else {
			Logger.debug("FragmentChatRoom::", "Auth Error: userNameAppWarp is empty");
		}
	}
}
