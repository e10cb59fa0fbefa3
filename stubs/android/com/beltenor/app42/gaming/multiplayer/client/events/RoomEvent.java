// Stand-in for the multiplayer client's RoomEvent (com.beltenor.app42.gaming.multiplayer.client.events),
// part of the in-process replacement around WarpClient: the result of a room request
// (command.WarpResponseResultCode) and its room.
package com.beltenor.app42.gaming.multiplayer.client.events;

public class RoomEvent {
    private final RoomData data;
    private final byte result;

    public RoomEvent(RoomData data, byte result) {
        this.data = data;
        this.result = result;
    }

    public RoomData getData() {
        return data;
    }

    public byte getResult() {
        return result;
    }
}
