/*
 * Fetches the next page of older chat messages and appends it through the fragment's
 * applyChatList. onPreExecute sets the fragment's loading flag and shows the more-chats loader;
 * loadMore runs in the background and records the task name in currentTag; showMore on the UI
 * thread applies the page and, in its finally block, clears loading and hides the loader whatever
 * the outcome.
 */
package com.syvelor.icouchapp.timeline2;

import android.os.AsyncTask;
import android.view.View;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;

import java.util.Arrays;
import java.util.List;

class LoadMoreChatsTask extends AsyncTask{
	String[] currentTag = new String[2];

	final ChatRoomFragment chatRoom;
	
	LoadMoreChatsTask(ChatRoomFragment that) {
		this.chatRoom = that;
	}	
	
	protected List loadMore(String... params) {
		List messageList = null;
		try {
			if(params != null && params[0] != null && params[0].equalsIgnoreCase(chatRoom.loadChatsTaskName)) {
				currentTag[0] = chatRoom.loadChatsTaskName;
				// The offset is the number of messages already held, so with 40 loaded and
				// pageSize 20 the request starts at offset 40 for up to 20 messages.
				long offset = 0;
				if(ChatRoomFragment.messages != null) {
					offset = ChatRoomFragment.messages.size();
				}
				messageList = ChatRoomApi.getMessages(ChatRoomFragment.activity, ChatRoomFragment.progId, ChatRoomFragment.scheduleId, ChatRoomFragment.chatActivityId, offset, ChatRoomFragment.pageSize);
				Logger.error("FragmentChatRoom::", "Offset value: " + offset);
				if(messageList != null) {
					Logger.error("FragmentChatRoom::", "List Size: " + messageList.size());
				}
			}
		}catch(Exception e){
			Logger.error("FragmentChatRoom::", e);
		}
		return messageList;
	}
	
	protected void showMore(List list) {
		try {
			// currentTag stays empty when the task name did not match, so any list is ignored.
			if(currentTag != null && currentTag[0] != null && currentTag[0].equalsIgnoreCase(chatRoom.loadChatsTaskName)) {
				if(list != null && list.size() > 0) {
					if(ChatRoomFragment.progId.equals(((Message)list.get(0)).getContent())) {
						chatRoom.applyChatList(list, list.size());
						Logger.debug("FragmentChatRoom::", "chat updated");
						// Only a short page clears hasMoreChats; a full page leaves it as it was.
						if(list.size() < ChatRoomFragment.pageSize) {
							chatRoom.hasMoreChats = false;
						}
					}else {
						Logger.debug("FragmentChatRoom::", "LoadMoreAsync ProgId didn't match");
					}
				}
			}
		}catch(Exception e) {
			Logger.error("FragmentChatRoom::", e);
		}finally {
			chatRoom.loading = false;
			if(chatRoom.moreChatsLoader != null) {
				chatRoom.moreChatsLoader.setVisibility(View.GONE);
			}
		}
	}
	
	protected void onPreExecute() {
		chatRoom.loading = true;
		if(chatRoom.moreChatsLoader != null) {
			chatRoom.moreChatsLoader.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected Object doInBackground(Object... params0Object) {
		return loadMore(Arrays.copyOf(params0Object, params0Object.length, String[].class));
	}
	@Override
	protected void onPostExecute(Object resultObject) {
		showMore((List)resultObject);
	}

}
