// Stand-in for the multiplayer client's ConnectionRequestListener
// (com.beltenor.app42.gaming.multiplayer.client.listener), part of the in-process replacement around
// WarpClient: the results of connect and disconnect.
package com.beltenor.app42.gaming.multiplayer.client.listener;

import com.beltenor.app42.gaming.multiplayer.client.events.ConnectEvent;

public interface ConnectionRequestListener {
    void onConnectDone(ConnectEvent event);

    void onDisconnectDone(ConnectEvent event);

    void onInitUDPDone(byte result);
}
