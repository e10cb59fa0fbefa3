// Stand-in for the multiplayer client's ChatRequestListener
// (com.beltenor.app42.gaming.multiplayer.client.listener), part of the in-process replacement around
// WarpClient: the results of sending chats.
package com.beltenor.app42.gaming.multiplayer.client.listener;

public interface ChatRequestListener {
    void onSendChatDone(byte result);

    void onSendPrivateChatDone(byte result);
}
