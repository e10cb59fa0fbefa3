// Stand-in for the multiplayer client's WarpClient (com.beltenor.app42.gaming.multiplayer.client), an
// outside realtime client no registry here serves, written from its callers: a small in-process
// replacement. The one client connects under a user name, joins and subscribes rooms, and sendChat
// delivers a ChatEvent to the notification listeners of every client in the process subscribed to
// the room the sender has joined (the sender too, when subscribed). Each request changes the state
// at once and reports its result (command.WarpResponseResultCode) to the listeners on the main
// thread after the call returns. A connection never drops in the process.
package com.beltenor.app42.gaming.multiplayer.client;

import android.os.Handler;
import android.os.Looper;

import com.beltenor.app42.gaming.multiplayer.client.command.WarpResponseResultCode;
import com.beltenor.app42.gaming.multiplayer.client.events.ChatEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.ConnectEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.LiveRoomInfoEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.RoomData;
import com.beltenor.app42.gaming.multiplayer.client.events.RoomEvent;
import com.beltenor.app42.gaming.multiplayer.client.listener.ChatRequestListener;
import com.beltenor.app42.gaming.multiplayer.client.listener.ConnectionRequestListener;
import com.beltenor.app42.gaming.multiplayer.client.listener.NotifyListener;
import com.beltenor.app42.gaming.multiplayer.client.listener.RoomRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class WarpClient {
    private static final byte CONNECTED = 0;
    private static final byte DISCONNECTED = 2;

    private static WarpClient instance;
    /** Room id to the clients subscribed to it. */
    private static final Map<String, Set<WarpClient>> subscribers = new HashMap<String, Set<WarpClient>>();

    private final List<ConnectionRequestListener> connectionListeners = new CopyOnWriteArrayList<ConnectionRequestListener>();
    private final List<RoomRequestListener> roomListeners = new CopyOnWriteArrayList<RoomRequestListener>();
    private final List<NotifyListener> notifyListeners = new CopyOnWriteArrayList<NotifyListener>();
    private final List<ChatRequestListener> chatListeners = new CopyOnWriteArrayList<ChatRequestListener>();

    private byte state = DISCONNECTED;
    private String userName;
    private String joinedRoom;

    private WarpClient() {
    }

    /** SUCCESS the first time, BAD_REQUEST (already initialized) after that. */
    public static synchronized byte initialize(String apiKey, String secretKey) {
        if (instance != null) {
            return WarpResponseResultCode.BAD_REQUEST;
        }
        instance = new WarpClient();
        return WarpResponseResultCode.SUCCESS;
    }

    /** A connection never drops in the process, so there is nothing to recover within it. */
    public static void setRecoveryAllowance(int seconds) {
    }

    public static synchronized WarpClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WarpClient.initialize was not called");
        }
        return instance;
    }

    /** 0 connected, 2 disconnected (1, connecting, does not last here). */
    public synchronized int getConnectionState() {
        return state;
    }

    public synchronized void connectWithUserName(String name) {
        byte result;
        if (name == null || name.length() == 0) {
            result = WarpResponseResultCode.BAD_REQUEST;
        } else if (state == CONNECTED) {
            result = WarpResponseResultCode.BAD_REQUEST;
        } else {
            userName = name;
            state = CONNECTED;
            result = WarpResponseResultCode.SUCCESS;
        }
        postConnectDone(result);
    }

    /** Connects again under the last user name. */
    public synchronized void RecoverConnection() {
        byte result = WarpResponseResultCode.BAD_REQUEST;
        if (userName != null && state != CONNECTED) {
            state = CONNECTED;
            result = WarpResponseResultCode.SUCCESS_RECOVERED;
        }
        postConnectDone(result);
    }

    /** Leaves the joined room and every subscription. */
    public synchronized void disconnect() {
        final byte result = state == CONNECTED ? WarpResponseResultCode.SUCCESS : WarpResponseResultCode.CONNECTION_ERROR;
        state = DISCONNECTED;
        joinedRoom = null;
        synchronized (subscribers) {
            for (Set<WarpClient> clients : subscribers.values()) {
                clients.remove(this);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionRequestListener listener : connectionListeners) {
                    listener.onDisconnectDone(new ConnectEvent(result));
                }
            }
        });
    }

    public synchronized void joinRoom(String roomId) {
        byte result = WarpResponseResultCode.CONNECTION_ERROR;
        if (state == CONNECTED) {
            joinedRoom = roomId;
            result = WarpResponseResultCode.SUCCESS;
        }
        postRoomDone(0, roomId, result);
    }

    public synchronized void leaveRoom(String roomId) {
        byte result = WarpResponseResultCode.CONNECTION_ERROR;
        if (state == CONNECTED) {
            if (roomId != null && roomId.equals(joinedRoom)) {
                joinedRoom = null;
            }
            result = WarpResponseResultCode.SUCCESS;
        }
        postRoomDone(1, roomId, result);
    }

    public synchronized void subscribeRoom(String roomId) {
        byte result = WarpResponseResultCode.CONNECTION_ERROR;
        if (state == CONNECTED) {
            synchronized (subscribers) {
                Set<WarpClient> clients = subscribers.get(roomId);
                if (clients == null) {
                    clients = new LinkedHashSet<WarpClient>();
                    subscribers.put(roomId, clients);
                }
                clients.add(this);
            }
            result = WarpResponseResultCode.SUCCESS;
        }
        postRoomDone(2, roomId, result);
    }

    public synchronized void unsubscribeRoom(String roomId) {
        byte result = WarpResponseResultCode.CONNECTION_ERROR;
        if (state == CONNECTED) {
            synchronized (subscribers) {
                Set<WarpClient> clients = subscribers.get(roomId);
                if (clients != null) {
                    clients.remove(this);
                }
            }
            result = WarpResponseResultCode.SUCCESS;
        }
        postRoomDone(3, roomId, result);
    }

    public void getLiveRoomInfo(String roomId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (RoomRequestListener listener : roomListeners) {
                    listener.onGetLiveRoomInfoDone(new LiveRoomInfoEvent());
                }
            }
        });
    }

    public synchronized void sendChat(String message) {
        final byte result;
        final List<WarpClient> recipients = new ArrayList<WarpClient>();
        if (state != CONNECTED) {
            result = WarpResponseResultCode.CONNECTION_ERROR;
        } else if (joinedRoom == null) {
            result = WarpResponseResultCode.BAD_REQUEST;
        } else {
            synchronized (subscribers) {
                Set<WarpClient> clients = subscribers.get(joinedRoom);
                if (clients != null) {
                    recipients.addAll(clients);
                }
            }
            result = WarpResponseResultCode.SUCCESS;
        }
        final ChatEvent event = new ChatEvent(message, userName);
        post(new Runnable() {
            @Override
            public void run() {
                for (ChatRequestListener listener : chatListeners) {
                    listener.onSendChatDone(result);
                }
                for (WarpClient client : recipients) {
                    for (NotifyListener listener : client.notifyListeners) {
                        listener.onChatReceived(event);
                    }
                }
            }
        });
    }

    public void addConnectionRequestListener(ConnectionRequestListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionRequestListener(ConnectionRequestListener listener) {
        connectionListeners.remove(listener);
    }

    public void addRoomRequestListener(RoomRequestListener listener) {
        if (!roomListeners.contains(listener)) {
            roomListeners.add(listener);
        }
    }

    public void removeRoomRequestListener(RoomRequestListener listener) {
        roomListeners.remove(listener);
    }

    public void addNotificationListener(NotifyListener listener) {
        if (!notifyListeners.contains(listener)) {
            notifyListeners.add(listener);
        }
    }

    public void removeNotificationListener(NotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void addChatRequestListener(ChatRequestListener listener) {
        if (!chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    public void removeChatRequestListener(ChatRequestListener listener) {
        chatListeners.remove(listener);
    }

    private void postConnectDone(final byte result) {
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionRequestListener listener : connectionListeners) {
                    listener.onConnectDone(new ConnectEvent(result));
                }
            }
        });
    }

    /** request: 0 join, 1 leave, 2 subscribe, 3 unsubscribe. */
    private void postRoomDone(final int request, String roomId, byte result) {
        final RoomEvent event = new RoomEvent(new RoomData(roomId), result);
        post(new Runnable() {
            @Override
            public void run() {
                for (RoomRequestListener listener : roomListeners) {
                    if (request == 0) {
                        listener.onJoinRoomDone(event);
                    } else if (request == 1) {
                        listener.onLeaveRoomDone(event);
                    } else if (request == 2) {
                        listener.onSubscribeRoomDone(event);
                    } else {
                        listener.onUnSubscribeRoomDone(event);
                    }
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
