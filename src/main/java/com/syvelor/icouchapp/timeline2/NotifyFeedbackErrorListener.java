/*
 * Volley error callback for the timeline feedback request. It logs the error message at debug
 * level and changes no state.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class NotifyFeedbackErrorListener implements Response.ErrorListener {
	final NotifyTimelineDialog owner;
	
	NotifyFeedbackErrorListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("DialogFragmentNotifyTimeline::","Add Feedback Timeline Feed Response Error: "
				+ error.getMessage());
	}

}
