/*
 * Handles the Volley response for a page of chats. The JSON is parsed into messages for the
 * current scheduleId and progId. A batch is used only if its first message's content equals
 * progId, so a batch carrying a different progId is ignored. loadMode 1 is a load-more page handed
 * to applyChatList; any other mode replaces the whole list and then either updates the new-chat
 * count or saves the newest chat id, depending on whether the menu is visible. The loader is
 * hidden in finally on every path.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.android.volley.Response;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

class ChatsResponseListener implements Response.Listener<JSONObject>{
	final ChatRoomFragment chatRoom;

	private final int loadMode;

	ChatsResponseListener (ChatRoomFragment chatRoom, int loadMode) {
		this.chatRoom = chatRoom;
		this.loadMode = loadMode;
	}

	public void handleChatsResponse(JSONObject response) {
		try {
			Logger.debug("FragmentChatRoom::", "Get Chats Response: " + response.toString());
			ArrayList<Message> messages = ChatRoomApi.parseMessages(response, ChatRoomFragment.scheduleId, ChatRoomFragment.progId);
            if(loadMode == 1) {
				if(messages != null && messages.size() > 0 ) {
                    if(ChatRoomFragment.progId.equals(messages.get(0).getContent())) {

                        chatRoom.applyChatList(messages, messages.size());

                        Logger.debug("FragmentChatRoom::", "chat updated");

                        // A page shorter than pageSize is taken as the last one: with pageSize 20,
                        // a page of 12 clears hasMoreChats, while a page of 20 leaves it as it
                        // was.
                        if (messages.size() < ChatRoomFragment.pageSize) {
                            chatRoom.hasMoreChats = false;
                        }
                    } else {
                        Logger.debug("FragmentChatRoom::", "LoadMoreAsync ProgId didn't match");
                    }
				} else {
					chatRoom.hasMoreChats = false;
				}
			} else {
				if(messages != null && messages.size() > 0 ) {
                    if(ChatRoomFragment.progId.equals(messages.get(0).getContent())) {
                        // The shared list is emptied before the batch is handed on, so earlier
                        // messages do not stay mixed with the fresh load.
                        ChatRoomFragment.messages.clear();
                        ChatRoomFragment.onChatUpdateReceived(messages);
                        // Unlike load-more, a full reload sets hasMoreChats both ways, so a full
                        // page turns paging back on after an earlier short page had turned it off.
                        if (messages.size() < ChatRoomFragment.pageSize) {
                            chatRoom.hasMoreChats = false;
                        } else {
                            chatRoom.hasMoreChats = true;
                        }

                        try {
                            // While the menu is hidden, the number of chats newer than the saved
                            // latestChatId is passed to hostCallbacks.setTabNewCount. While it is
                            // visible, the newest chat's subject is saved instead, so the next
                            // hidden-state count starts from there.
                            if(!chatRoom.menuVisible) {
                                Logger.debug("FragmentChatRoom::", "frag is not visible");
                                if(chatRoom.hostCallbacks != null) {
                                    long prevChatId = Util.parseLong(ChatRoomFragment.prefs.getString("latestChatId", ""));
                                    Logger.debug("FragmentChatRoom::", "prev chat id: " + prevChatId);
                                    int newCount = chatRoom.countNewChats(ChatRoomFragment.messages, prevChatId);

                                    // Negative counts are clamped to 0 before they are passed on.
                                    if(newCount < 1) {
                                        Logger.debug("FragmentChatRoom::", "No new chat");
                                        newCount = 0;
                                    }
                                    chatRoom.hostCallbacks.setTabNewCount(1, newCount, 10);
                                }
                            } else {
                                Logger.debug("FragmentChatRoom::", "frag is visible");
                                if(ChatRoomFragment.prefs != null) {
                                    if(ChatRoomFragment.messages != null && ChatRoomFragment.messages.size() > 0) {
                                        // The last element is treated as the newest chat; commit
                                        // writes the preference synchronously before returning.
                                        ChatRoomFragment.prefs.edit().putString("latestChatId", ChatRoomFragment.messages.get(ChatRoomFragment.messages.size() -1).getSubject()).commit();
                                        Logger.debug("FragmentChatRoom::", "setMenuVisibility: latest chat id set to : " + ChatRoomFragment.messages.get(0).getSubject());
                                    } else {
                                        Logger.debug("FragmentChatRoom::", "setMenuVisibility: arrMessage is emptry or null");
                                    }
                                }
                            }
                        } catch(Exception e) {
                            Logger.error("FragmentChatRoom::", e);
                        }
                    } else {
                        Logger.debug("FragmentChatRoom::", "LoadChatRoomAsync ProgId didn't match");
                    }
				} else {
					// An empty or null batch in a full reload stops paging and shows the
					// empty-state text in place of the list.
					chatRoom.hasMoreChats = false;
					ChatRoomFragment.chatList.setVisibility(View.GONE);
					ChatRoomFragment.noChatsText.setText(chatRoom.noChatsMessage);
				}
			}
		} catch (Exception e) {
			Logger.error("FragmentChatRoom::", e);
		} finally {
			// Runs even when parsing throws, so the loader for this loadMode does not stay visible
			// after a failed response.
			chatRoom.hideChatsLoader(loadMode);
		}
	}

	@Override public void onResponse(JSONObject response) {
		handleChatsResponse(response);
	}
}
