/*
 * Declares the callbacks for notifications about rooms, lobbies, users, chat, peer updates and
 * moves. An implementation must supply all fifteen, because the interface has no default methods.
 * Room events carry a RoomData and lobby events a LobbyData, with the affected username passed
 * separately. Pause and resume instead name the place by locId plus an isLobby flag. Room property
 * changes deliver both the changed properties and a string-to-string lock table, along with the
 * sender's id.
 */
package com.beltenor.app42.gaming.multiplayer.client.listener;

import com.beltenor.app42.gaming.multiplayer.client.events.ChatEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.LobbyData;
import com.beltenor.app42.gaming.multiplayer.client.events.MoveEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.RoomData;
import com.beltenor.app42.gaming.multiplayer.client.events.UpdateEvent;

import java.util.HashMap;

public interface NotifyListener {

	void onRoomCreated(RoomData eventObj);
	void onRoomDestroyed(RoomData eventObj);
	void onUserLeftRoom(RoomData eventObj, String username);
	void onUserJoinedRoom(RoomData eventObj, String username);
	void onUserChangeRoomProperty(RoomData eventObj, String senderId, HashMap<String,Object> properties, HashMap<String,String> lockTable);
	void onUserPaused(String locId, boolean isLobby, String username);
	void onUserResumed(String locId, boolean isLobby, String username);
	void onGameStarted(String sender, String roomId, String nextTurn);
	void onGameStopped(String sender, String roomId);
	void onUserLeftLobby(LobbyData eventObj, String username);
	void onUserJoinedLobby(LobbyData eventObj, String username);
	void onChatReceived(ChatEvent eventObj);
	void onUpdatePeersReceived(UpdateEvent updateObj);
	void onMoveCompleted(MoveEvent moveEvent);
	void onPrivateChatReceived(String sender, String message);
	

}
