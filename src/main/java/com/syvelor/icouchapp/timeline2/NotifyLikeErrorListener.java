/*
 * Volley error callback for the timeline like request. It logs the error message at debug level
 * and leaves the dialog untouched.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class NotifyLikeErrorListener implements Response.ErrorListener {
	final NotifyTimelineDialog owner;
	
	NotifyLikeErrorListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("DialogFragmentNotifyTimeline::","Set Like Timeline Feed Response Error: "
				+ error.getMessage());
	}

}
