/*
 * Handles one AppWarp chat event: its text is parsed as JSON, actid is read, and for actid 0 or 4
 * a Message is built and handed to the fragment's receiveMessage.
 */
package com.syvelor.icouchapp.timeline2;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;
import com.beltenor.app42.gaming.multiplayer.client.events.ChatEvent;

import org.json.JSONObject;

class ChatEventRunnable implements Runnable {
	final ChatRoomFragment chatRoom;

	private final ChatEvent event;

	ChatEventRunnable (ChatRoomFragment chatRoom, ChatEvent event) {
		this.chatRoom = chatRoom;
		this.event = event;
	}

	@Override public void run() {
		try {
			Logger.debug("FragmentChatRoom::", "Received Message from AppWarp: " + event.getMessage());
			JSONObject json = new JSONObject(event.getMessage());
			String actid = Util.getJsonString(json, "actid");
			int actId = Util.parseInt(actid);
			Logger.debug("FragmentChatRoom::", "actid: " + actId);
			if (actId == 0 || actId == 4) {
				Message message = Util.parseMessage(json);
				if (message != null) {
					// Messages whose event sender equals this user's userName are dropped, as are
					// all messages while ChatRoomFragment.activity is null.
					if (ChatRoomFragment.activity != null && !event.getSender().equals(chatRoom.userName)) {
						message.setContent(ChatRoomFragment.progId);
						chatRoom.receiveMessage(message);
					} else {
						Logger.debug("FragmentChatRoom::", "onChatReceived: Feed discarded, as its mine");
					}
				}
			}
		} catch (Exception e) {
			Logger.error("FragmentChatRoom::", e);
		} catch (StackOverflowError e) {
			Logger.error("FragmentChatRoom::", e);
		}
	}
}
