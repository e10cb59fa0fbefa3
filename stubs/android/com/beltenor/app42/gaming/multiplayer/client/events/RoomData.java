// Stand-in for the multiplayer client's RoomData (com.beltenor.app42.gaming.multiplayer.client.events),
// part of the in-process replacement around WarpClient: the room an event is about.
package com.beltenor.app42.gaming.multiplayer.client.events;

public class RoomData {
    private final String id;

    public RoomData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
