/*
 * Volley success callback for a timeline quiz submission. It logs the response and refreshes the
 * owner's adapter when the response carries a "success" object.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class TimelineQuizSubmitResponseListener implements Response.Listener<JSONObject> {
	final NotifyTimelineDialog owner;
	
	TimelineQuizSubmitResponseListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}

	public void onQuizSubmitResponse(JSONObject result) {
		try {
			Logger.debug("DialogFragmentNotifyTimeline::","Submit Timeline Quiz Response: " + result.toString());
			// org.json's getJSONObject throws rather than returning null when the key is missing
			// or not an object. So the refresh runs only when "success" holds an object; otherwise
			// the catch logs the exception.
			boolean success = (result.getJSONObject("success") != null);
			if (success) {
				owner.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		onQuizSubmitResponse(response);
	}
}
