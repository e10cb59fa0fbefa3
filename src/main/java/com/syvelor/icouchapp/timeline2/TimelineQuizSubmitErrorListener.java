/*
 * Volley error callback for a timeline quiz submission. It logs the error message at debug level.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class TimelineQuizSubmitErrorListener implements Response.ErrorListener {
	final NotifyTimelineDialog owner;
	
	TimelineQuizSubmitErrorListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("DialogFragmentNotifyTimeline::","Submit Timeline Quiz Error: " + error.getMessage());
	}

}
