/*
 * Volley error callback for a popup tracking request from the notification dialog. It logs the
 * failure together with the event type.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class PopupTrackingErrorListener implements Response.ErrorListener {
	/**
	 * Event type given at construction, used only to label the log line.
	 */
	private final int eventType;
	final NotificationDialogFragment owner;
	
	PopupTrackingErrorListener(NotificationDialogFragment owner, int eventType) {
		this.owner = owner;
		this.eventType = eventType;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("DialogFragmentNotification::","Set Popup Tracking Event Error: " + eventType
				+ "- " + error.getMessage());
	}

}
