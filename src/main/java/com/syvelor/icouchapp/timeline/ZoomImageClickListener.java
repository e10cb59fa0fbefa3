/*
 * Click handler on type 2 footers that hands the bound message to the adapter listener's
 * zoomImageInDialog.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;

class ZoomImageClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final Message message;

	ZoomImageClickListener(MessageAdapter adapter, Message message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		this.adapter.listener.zoomImageInDialog(this.message);
	}
}
