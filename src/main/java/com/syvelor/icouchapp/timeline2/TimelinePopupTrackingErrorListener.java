/*
 * Volley error callback for a popup tracking request from the timeline dialog. It logs the error
 * message prefixed with the event type.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class TimelinePopupTrackingErrorListener implements Response.ErrorListener {
	/**
	 * Event type given by the caller; it only appears in the log text.
	 */
	private final int eventType;
	final NotifyTimelineDialog owner;
	
	TimelinePopupTrackingErrorListener(NotifyTimelineDialog owner, int eventType) {
		this.owner = owner;
		this.eventType = eventType;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("DialogFragmentNotifyTimeline::","Set Popup Tracking Event Error: " + eventType
				+ "- " + error.getMessage());
	}

}
