// Stand-in for the multiplayer client's RoomRequestListener
// (com.beltenor.app42.gaming.multiplayer.client.listener), part of the in-process replacement around
// WarpClient: the results of the room requests.
package com.beltenor.app42.gaming.multiplayer.client.listener;

import com.beltenor.app42.gaming.multiplayer.client.events.LiveRoomInfoEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.RoomEvent;

public interface RoomRequestListener {
    void onSubscribeRoomDone(RoomEvent event);

    void onUnSubscribeRoomDone(RoomEvent event);

    void onJoinRoomDone(RoomEvent event);

    void onLeaveRoomDone(RoomEvent event);

    void onGetLiveRoomInfoDone(LiveRoomInfoEvent event);

    void onSetCustomRoomDataDone(LiveRoomInfoEvent event);

    void onUpdatePropertyDone(LiveRoomInfoEvent event);

    void onLockPropertiesDone(byte result);

    void onUnlockPropertiesDone(byte result);
}
