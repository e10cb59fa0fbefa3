// Stand-in for the multiplayer client's ChatEvent (com.beltenor.app42.gaming.multiplayer.client.events),
// part of the in-process replacement around WarpClient: a chat message and the user name that sent it.
package com.beltenor.app42.gaming.multiplayer.client.events;

public class ChatEvent {
    private final String message;
    private final String sender;

    public ChatEvent(String message, String sender) {
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
}
