/*
 * Appends a message that is not already listed to ChatRoomFragment.messages and decides whether to
 * bring the list to its end. The near-bottom test is taken before the add, so it reflects where
 * the user was reading; forceScrollToLast skips that test.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class AppendMessageRunnable implements Runnable {
	private final Message message;

    private final boolean scrollToLast;

	AppendMessageRunnable (Message message, boolean forceScrollToLast) {
		this.message = message;
        this.scrollToLast = forceScrollToLast;
	}

	@Override public void run() {
		if (message != null && ChatRoomFragment.chatList != null) {
			if (Util.indexOfMessage(ChatRoomFragment.messages, message) == -1) {
				boolean isLast = scrollToLast;
				if (!isLast) {
					isLast = (ChatRoomFragment.chatList.getLastVisiblePosition()
							>= ChatRoomFragment.chatList.getAdapter().getCount() - 4);
				}
				ChatRoomFragment.messages.add(message);
				ChatRoomFragment.chatAdapter.notifyDataSetChanged();
				ChatRoomFragment.chatList.setVisibility(View.VISIBLE);
				ChatRoomFragment.noChatsText.setVisibility(View.GONE);

				if (isLast) {
					Logger.error("FragmentChatRoom::", "set last called");
                    // Once the end is wanted, a view still within four rows of the bottom gets a
                    // smooth scroll, while a forced move from further up uses setSelection, so it
                    // jumps straight there instead of animating across many rows.
                    if (ChatRoomFragment.chatList.getLastVisiblePosition()
                            >= ChatRoomFragment.chatList.getAdapter().getCount() - 4) {
                        ChatRoomFragment.chatList.smoothScrollToPosition(ChatRoomFragment.messages.size() - 1);
                    } else {
                        ChatRoomFragment.chatList.setSelection(ChatRoomFragment.messages.size() - 1);
                    }
				} else {
					Logger.error("FragmentChatRoom::", "not last");
				}
			} else {
				Logger.info("FragmentChatRoom::", "Duplicate message discarded");
			}
		}

	}
}
