/*
 * Volley success callback for a popup tracking request from the notification dialog. It logs the
 * event type and the response JSON at debug level. onResponse delegates to onTrackingResponse.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class PopupTrackingResponseListener implements Response.Listener<JSONObject> {
	/**
	 * Event type given by the creator; it only appears in the log text.
	 */
	private final int eventType;
	final NotificationDialogFragment owner;
	
	PopupTrackingResponseListener(NotificationDialogFragment owner, int eventType) {
		this.owner = owner;
		this.eventType = eventType;
	}

	public void onTrackingResponse(JSONObject result) {
		// A failure while the message is built is caught and logged, not rethrown.
		try {
			Logger.debug("DialogFragmentNotification::","Set Popup Tracking Event Response: "
					+ eventType + "- " + result.toString());
		} catch (Exception e) {
			Logger.error("DialogFragmentNotification::", e);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		onTrackingResponse(response);
	}
}
