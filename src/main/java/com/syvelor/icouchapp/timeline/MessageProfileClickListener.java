/*
 * Avatar tap handler with the same action as the name handler: it calls showProfilePage on the
 * adapter's listener with the link cut by Util.stripAfterDot.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Util;

class MessageProfileClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final Message message;

	MessageProfileClickListener(MessageAdapter adapter, Message message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		this.adapter.listener
				.showProfilePage(Util.stripAfterDot(this.message.getLink()));
	}
}
