/*
 * Inserts a batch of older messages at the front of ChatRoomFragment.messages, refreshes the
 * adapter, shows the list in place of the empty-state text and selects the last item; a null batch
 * changes nothing.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.syvelor.icouchapp.util.Logger;

import java.util.List;

class AddChatsRunnable implements Runnable{
	private final List messages;

	AddChatsRunnable(List messages) {
		this.messages = messages;
	}

	@Override public void run() {
		if(messages != null) {
			ChatRoomFragment.messages.addAll(0, messages);
			ChatRoomFragment.chatAdapter.notifyDataSetChanged();
			Logger.debug("FragmentChatRoom::", "Chats updated done");
			ChatRoomFragment.chatList.setVisibility(View.VISIBLE);
			ChatRoomFragment.noChatsText.setVisibility(View.GONE);
			ChatRoomFragment.chatList.setSelection(ChatRoomFragment.messages.size() - 1);
		}
	}
}
