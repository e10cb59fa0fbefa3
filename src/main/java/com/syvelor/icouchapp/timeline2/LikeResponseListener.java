/*
 * Volley success callback for the timeline dialog's like request. It only writes the response JSON
 * to the debug log. onResponse delegates to onLikeResponse.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class LikeResponseListener implements Response.Listener<JSONObject> {
	final NotifyTimelineDialog owner;
	
	LikeResponseListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}

	public void onLikeResponse(JSONObject result) {
		// Exceptions raised while the log text is formed are caught and logged instead of being
		// thrown back to Volley.
		try {
			Logger.debug("DialogFragmentNotifyTimeline::","Set Like Timeline Feed Response: "
					+ result.toString());
		} catch (Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		onLikeResponse(response);
	}
}
