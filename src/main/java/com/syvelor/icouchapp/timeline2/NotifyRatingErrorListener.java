/*
 * Volley error callback for the timeline rating submission. It only logs the error message, and
 * the feed's rating is left unchanged.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class NotifyRatingErrorListener implements Response.ErrorListener {
	final NotifyTimelineDialog owner;
	
	NotifyRatingErrorListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("DialogFragmentNotifyTimeline::","Submit Rating Timeline Feed Response Error: "
				+ error.getMessage());
	}

}
