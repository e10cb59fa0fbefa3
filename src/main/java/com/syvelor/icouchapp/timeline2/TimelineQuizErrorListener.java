/*
 * Volley error callback for the quiz request made by NotifyTimelineDialog. It only logs the error
 * message, so a failed quiz fetch leaves the feed list as it was.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.syvelor.icouchapp.util.Logger;

class TimelineQuizErrorListener implements Response.ErrorListener {
	
	// Tag for logs 
	private final String logTag = "DialogFragmentNotifyTimeline::";
			
	final NotifyTimelineDialog timelineFragment;

	TimelineQuizErrorListener(NotifyTimelineDialog dialogFragment) {
		timelineFragment = dialogFragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug(logTag, "Get Quiz Error: " + error.getMessage());
	}
}
