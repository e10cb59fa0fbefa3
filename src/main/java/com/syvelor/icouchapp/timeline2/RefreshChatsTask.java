/*
 * Re-fetches the newest page of chat messages, replaces the fragment's list with it and updates
 * the unread state. onPreExecute sets the fragment's loading flag, fetchChats runs in the
 * background, and applyChats on the UI thread swaps the list, recomputes hasMoreChats and clears
 * loading in its finally block. When the fragment's menu is hidden it shows a new-chat count on
 * tab 1. When the menu is visible it stores the last message's subject as latestChatId, the
 * baseline that count is measured from.
 */
package com.syvelor.icouchapp.timeline2;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.Arrays;
import java.util.List;

class RefreshChatsTask extends AsyncTask{
	String[] currentTag = new String[2];

	final ChatRoomFragment chatRoom;
	
	RefreshChatsTask(ChatRoomFragment that) {
		this.chatRoom = that;
	}
	
	protected List fetchChats(String... params) {
		List messagehList = null;
		
			
		
		try {
			// Offset 0 requests the newest page; the arguments given to execute are not read.
			messagehList = ChatRoomApi.getMessages(ChatRoomFragment.activity, ChatRoomFragment.progId, ChatRoomFragment.scheduleId, ChatRoomFragment.chatActivityId, 0, ChatRoomFragment.pageSize);
			if(messagehList != null) {
				Logger.error("FragmentChatRoom::", "List Size: " + messagehList.size());
			}
		}catch(Exception e){
			Logger.error("FragmentChatRoom::", e);
		}
		return messagehList;
	}
	
	protected void applyChats(List list) {
		try {
			
				if(list != null && list.size() > 0) {
				if(ChatRoomFragment.progId.equals(((Message)list.get(0)).getContent())) {
					ChatRoomFragment.messages.clear();
					ChatRoomFragment.messages.addAll(list);
					ChatRoomFragment.chatAdapter.notifyDataSetChanged();
					if(list.size() < ChatRoomFragment.pageSize) {
						chatRoom.hasMoreChats = false;
					}else {
						chatRoom.hasMoreChats = true;
					}
					try {
						if(!chatRoom.menuVisible) {
							Logger.debug("FragmentChatRoom::", "frag is not visible");
							if(chatRoom.hostCallbacks != null) {
								// The stored latestChatId is parsed as a long and passed with the
								// full list to countNewChats; a result below 1 is reported as 0.
								long previousChatId = Util.parseLong(ChatRoomFragment.prefs.getString("latestChatId", ""));
								Logger.debug("FragmentChatRoom::", "prev chat id: "+ previousChatId);
								int newCount = chatRoom.countNewChats(ChatRoomFragment.messages, previousChatId);
								if(newCount<1) {
									newCount = 0;
									Logger.debug("FragmentChatRoom::", "No new chat");
								}
								chatRoom.hostCallbacks.setTabNewCount(1, newCount, 10);
							}
						}else {
							Logger.debug("FragmentChatRoom::", "frag is visible");
							
							if(ChatRoomFragment.prefs != null) {
								if(ChatRoomFragment.messages != null && ChatRoomFragment.messages.size() > 0) {
									// The subject of the last message in the list becomes the
									// latest seen chat id, and commit writes it synchronously.
									ChatRoomFragment.prefs.edit().putString("latestChatId", ((Message)ChatRoomFragment.messages.get(ChatRoomFragment.messages.size() -1)).getSubject()).commit();
									Logger.debug("FragmentChatRoom::", "setMenuVisibility: latest chat id set to : " + ((Message)ChatRoomFragment.messages.get(0)).getSubject());
								}else {
									Logger.debug("FragmentChatRoom::", "setMenuVisibility: arrMessage is emptry or null");
								}
							}
						}
					}catch(Exception ex) {
						Logger.error("FragmentChatRoom::", ex);
					}
				}else {
					Logger.debug("FragmentChatRoom::", "RefreshChatsAsync ProgId didn't match");
				}
			}
		}catch(Exception e) {
			Logger.error("FragmentChatRoom::", e);
		}finally {
			chatRoom.loading = false;
		}
	}
	
	protected void onPreExecute() {
		chatRoom.loading = true;
	}
	
	@Override
	protected Object doInBackground(Object... params0Object) {
		return fetchChats(Arrays.copyOf(params0Object, params0Object.length, String[].class));
	}
	@Override
	protected void onPostExecute(Object resultObject) {
		applyChats((List)resultObject);
	}

}
