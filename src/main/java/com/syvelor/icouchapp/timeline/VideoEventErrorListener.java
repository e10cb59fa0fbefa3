/*
 * Volley error callback for sendVideoEvent requests. It only logs the failed row's position and
 * the error message under the adapter's log tag, with no retry or change to the UI.
 */
package com.syvelor.icouchapp.timeline;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class VideoEventErrorListener implements Response.ErrorListener {
	final MessageAdapter adapter;
	private final int position;

	VideoEventErrorListener(MessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("MessageAdapter::", "Set View Video Event Error: "
				+ this.position + "- " + error.getMessage());
	}
}
