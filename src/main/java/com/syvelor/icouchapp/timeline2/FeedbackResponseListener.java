/*
 * Volley success callback for the timeline dialog's feedback request. It only writes the returned
 * JSON to the debug log. onResponse passes straight to onFeedbackResponse, and no dialog state is
 * changed.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class FeedbackResponseListener implements Response.Listener<JSONObject> {
	final NotifyTimelineDialog owner;
	
	FeedbackResponseListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}

	public void onFeedbackResponse(JSONObject result) {
		// A null or faulty response throws while the log line is built; the catch logs it, so
		// nothing propagates back to Volley.
		try {
			Logger.debug("DialogFragmentNotifyTimeline::","Add Feedback Timeline Feed Response: "
					+ result.toString());
		} catch (Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		onFeedbackResponse(response);
	}
}
