/*
 * Loads an older page of mention replies for the chat page on a background thread and puts them at
 * the front of the shared message list. onPreExecute sets the loading flag and shows the loader,
 * and doInBackground fetches from an offset equal to the messages already held. onPostExecute
 * inserts the results, then clears the flag and hides the loader.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;
import android.view.View;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;

import java.util.List;

class LoadMoreMentionsTask extends AsyncTask {

	/**
	 * Slot 0 carries the request kind from the worker thread to onPostExecute; showMentions adds
	 * nothing unless it was set here.
	 */
	String[] taskInfo = new String[2];
	final ChatPage chatPage;

	LoadMoreMentionsTask(ChatPage chatPage) {
		this.chatPage = chatPage;
	}

	@Override
	protected void onPreExecute() {
		chatPage.loading = true;
		if (chatPage.loaderMore != null)
			chatPage.loaderMore.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground(Object ... params) {
		return loadMentions((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showMentions((List<Message>) result);
	}
	
	protected List<Message> loadMentions(String ... params) {
		List<Message> arrMessages = null;
		try {
			if(params == null || params[0] == null)
				return arrMessages;
			if (params[0].equalsIgnoreCase(chatPage.ASYNC_LOAD_MENTIONS)) {
				taskInfo[0] = chatPage.ASYNC_LOAD_MENTIONS;
				long currentIndex = 0;
				
				if (ChatPage.arrMessages != null) {
					// For example, with 40 messages held and a page size of 20, the request asks
					// for replies from offset 40.
					currentIndex = ChatPage.arrMessages.size();
				}
				arrMessages = ChatRoomApi.getMessageReplies(chatPage, ChatPage.scheduleId, chatPage.message.getSubject(), currentIndex, chatPage.pageSize);
				Logger.error("ChatPage::", "Offset value: " + currentIndex);
				if (arrMessages != null) {
					Logger.error("ChatPage::", "List Size: " + arrMessages.size());
				}
			}
		} catch (Exception e) {
			Logger.error("ChatPage::", e);
		}
		return arrMessages;
	}
	
	protected void showMentions(List<Message> arrMessages) {
		try {
			if (taskInfo == null || taskInfo[0] == null)
				return;
			if (taskInfo[0].equalsIgnoreCase(chatPage.ASYNC_LOAD_MENTIONS)) {
				if (arrMessages != null && arrMessages.size() > 0) {
					// Added at index 0 so the older replies sit above the existing ones; scrolling
					// to their count moves toward the message that was first before.
					ChatPage.arrMessages.addAll(0, arrMessages);
					ChatPage.lvMessages.smoothScrollToPosition(arrMessages.size());
					ChatPage.adapterMessages.notifyDataSetChanged();
					Logger.debug("ChatPage::", "chat updated");
					// A page shorter than pageSize ends further paging; a null or empty result
					// leaves isLoadMore unchanged.
					if (arrMessages.size() < chatPage.pageSize)
						chatPage.isLoadMore = false;
				}
			}
		} catch (Exception e) {
			Logger.error("ChatPage::", e);
		} finally {
			chatPage.loading = false;
			if(chatPage.loaderMore != null)
				chatPage.loaderMore.setVisibility(View.GONE);
		}
	}
	
}
