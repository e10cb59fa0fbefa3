/*
 * Volley success callback for a popup tracking request from the timeline dialog. It logs the event
 * type and the response JSON. onResponse forwards to onPopupTrackingResponse.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class TimelinePopupTrackingResponseListener implements Response.Listener<JSONObject> {
	/**
	 * Event type given at construction, used only in the log message.
	 */
	private final int eventType;
	final NotifyTimelineDialog owner;
	
	TimelinePopupTrackingResponseListener(NotifyTimelineDialog owner, int eventType) {
		this.owner = owner;
		this.eventType = eventType;
	}

	public void onPopupTrackingResponse(JSONObject result) {
		// Errors while the log text is built are caught and logged instead of reaching Volley.
		try {
			Logger.debug("DialogFragmentNotifyTimeline::","Set Popup Tracking Event Response: "
					+ eventType + "- " + result.toString());
		} catch (Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		onPopupTrackingResponse(response);
	}
}
