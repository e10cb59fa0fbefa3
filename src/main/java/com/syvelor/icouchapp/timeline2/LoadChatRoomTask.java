/*
 * Loads the first page of chat messages for the current program, schedule and activity and
 * replaces the fragment's message list with it. onPreExecute shows the loader and hides the list,
 * loadChats fetches in the background into the loadedMessages field, and showLoadResult on the UI
 * thread applies the page or shows the empty-chat text, then hides the loader. The first argument
 * must equal the fragment's loadChatRoomTaskName or nothing is fetched.
 */
package com.syvelor.icouchapp.timeline2;

import android.os.AsyncTask;
import android.view.View;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;

import java.util.Arrays;
import java.util.List;

class LoadChatRoomTask extends AsyncTask{
	
	final ChatRoomFragment chatRoom;
	
	LoadChatRoomTask(ChatRoomFragment that) {
		this.chatRoom = that;
	}

	/**
	 * Written by loadChats on the worker thread and read by showLoadResult afterwards; null when
	 * nothing was fetched.
	 */
	List loadedMessages = null;
	protected String[] loadChats(String... params) {
		String[] currentTag = new String[2];
		try {
			if(params != null && params[0] != null && params[0].equalsIgnoreCase(chatRoom.loadChatRoomTaskName)) {
				currentTag[0] = chatRoom.loadChatRoomTaskName;
				loadedMessages = ChatRoomApi.getMessages(ChatRoomFragment.activity, ChatRoomFragment.progId, ChatRoomFragment.scheduleId, ChatRoomFragment.chatActivityId, 0, ChatRoomFragment.pageSize);
				if(loadedMessages != null) {
					Logger.debug("FragmentChatRoom::", "List Size: " + loadedMessages.size());
				}
			}
		}catch(Exception e){
			Logger.error("FragmentChatRoom::", e);
		}
		return currentTag;
	}
	
	protected void showLoadResult(String[] result) {
		try {
			if(result != null && result[0].equalsIgnoreCase(chatRoom.loadChatRoomTaskName)) {
				if(loadedMessages != null && loadedMessages.size() > 0) {
					// The page is applied only if its first message's content equals the current
					// progId, so a page for another program is dropped.
					if(ChatRoomFragment.progId.equals(((Message)loadedMessages.get(0)).getContent())) {
						ChatRoomFragment.messages.clear();
						ChatRoomFragment.onChatUpdateReceived(loadedMessages);
						// A short page means there are no older messages: with pageSize 20, a page
						// of 12 sets hasMoreChats false and a page of 20 sets it true.
						if(loadedMessages.size() < ChatRoomFragment.pageSize) {
							chatRoom.hasMoreChats = false;
						}else {
							chatRoom.hasMoreChats = true;
						}
					}else {
						Logger.debug("FragmentChatRoom::", "LoadChatRoomAsync ProgId didn't match");
					}
				}else {
					chatRoom.hasMoreChats = false;
					ChatRoomFragment.chatList.setVisibility(View.GONE);
					ChatRoomFragment.noChatsText.setVisibility(View.VISIBLE);
				}
			}
		}catch(Exception e) {
			Logger.error("FragmentChatRoom::", e);
		}finally {
			if(chatRoom.chatsLoader != null) {
				chatRoom.chatsLoader.setVisibility(View.GONE);
			}
		}
	}
	
	protected void onPreExecute() {
		
		chatRoom.canLoad = true;
		
		if(chatRoom.chatsLoader != null) {
			chatRoom.chatsLoader.setVisibility(View.VISIBLE);
		}
		if(ChatRoomFragment.chatList != null) {
			ChatRoomFragment.chatList.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected Object doInBackground(Object... params0Object) {
		return loadChats(Arrays.copyOf(params0Object, params0Object.length, String[].class));
	}
	@Override
	protected void onPostExecute(Object resultObject) {
		showLoadResult((String[])resultObject);
	}
}
