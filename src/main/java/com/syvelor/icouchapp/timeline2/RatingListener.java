/*
 * Handles the submit-rating response by reading "rating" from the "data" object and storing it on
 * the feed with the id given at construction. The adapter is then refreshed.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

class RatingListener implements Response.Listener
{
	final TimelineFeedsFragment fragment;
	private final String feedId;

	RatingListener(TimelineFeedsFragment fragment, String feedId)
	{
		this.fragment = fragment;
		this.feedId = feedId;
	}

	public void handleRatingResponse(JSONObject response)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "Submit Rating Timeline Feed Response: " + response.toString());
			String rating = Util.getJsonString(response.getJSONObject("data"), "rating");
			// A blank rating leaves every feed unchanged, but the adapter refresh below still
			// runs.
			if (!(Util.isBlank(rating)))
			{
				// The feed is looked up by id at response time; if it is no longer in the list,
				// the rating is dropped.
				TimelineFeed feed = fragment.findFeed(this.feedId);
				if (feed != null)
				{
					feed.setRating(rating);
				}
			}
			fragment.adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			Logger.error("FragmentTimelineFeeds::", e);
		}
	}

	@Override
	public void onResponse(Object paramT)
	{
		this.handleRatingResponse((JSONObject) paramT);
	}
}
