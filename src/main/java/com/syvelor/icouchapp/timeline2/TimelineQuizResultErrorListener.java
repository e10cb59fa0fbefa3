/*
 * Volley error callback for the timeline quiz result request. It only logs the error message.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class TimelineQuizResultErrorListener implements Response.ErrorListener {
	final NotifyTimelineDialog owner;
	
	TimelineQuizResultErrorListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("DialogFragmentNotifyTimeline::","Get Timeline Quiz Result Error: " + error.getMessage());
	}

}
