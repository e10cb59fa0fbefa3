/*
 * Volley success callback for a timeline rating submission. It reads the rating from the
 * response's "data" object and stores it on the matching feed. Then it refreshes the owner's
 * adapter so the list redraws.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

class RatingResponseListener implements Response.Listener<JSONObject> {
	/**
	 * Id of the rated feed, used to look it up through owner.findFeed.
	 */
	private final String feedId;
	final NotifyTimelineDialog owner;
	
	RatingResponseListener(NotifyTimelineDialog owner, String feedId) {
	this.owner =  owner;
		this.feedId = feedId;
	}

	public void onRatingResponse(JSONObject result) {
		try {
			Logger.debug("DialogFragmentNotifyTimeline::","Submit Rating Timeline Feed Response: "
					+ result.toString());
			// A missing or non-object "data" entry throws here; the catch logs it and the adapter
			// refresh below is skipped.
			JSONObject data = result.getJSONObject("data");
			String rating = Util.getJsonString(data, "rating");
			// A blank rating leaves every feed unchanged, but the list is still refreshed.
			if (!Util.isBlank(rating)) {
				TimelineFeed f = owner.findFeed(this.feedId);
				// An id not found by findFeed yields null, and the rating is then dropped.
				if (f != null) {
					f.setRating(rating);
				}
			}
			owner.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		onRatingResponse(response);
	}
}
