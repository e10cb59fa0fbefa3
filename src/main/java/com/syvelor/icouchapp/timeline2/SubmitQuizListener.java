/*
 * Handles the submit-quiz response by refreshing the feeds adapter when the response carries a
 * "success" object.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class SubmitQuizListener implements Response.Listener
{
	final TimelineFeedsFragment fragment;

	SubmitQuizListener(TimelineFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleSubmitQuizResponse(JSONObject response)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "Submit Timeline Quiz Response: " + response.toString());
			// org.json's getJSONObject throws when "success" is missing or is not an object, so
			// the refresh happens only for an object value, and every other case is logged by the
			// catch.
			if (response.getJSONObject("success") != null)
			{
				fragment.adapter.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
			Logger.error("FragmentTimelineFeeds::", e);
		}
	}

	@Override
	public void onResponse(Object paramT)
	{
		this.handleSubmitQuizResponse((JSONObject) paramT);
	}
}
