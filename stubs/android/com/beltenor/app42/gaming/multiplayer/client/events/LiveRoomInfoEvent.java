// Stand-in for the multiplayer client's LiveRoomInfoEvent (com.beltenor.app42.gaming.multiplayer.client.events),
// part of the in-process replacement around WarpClient: only a callback parameter type; the code
// reads nothing from it.
package com.beltenor.app42.gaming.multiplayer.client.events;

public class LiveRoomInfoEvent {
}
