/*
 * Handles a successful add-feedback response by logging the returned JSON. It changes no fragment
 * or list state.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class FeedbackListener implements Response.Listener
{
	final TimelineFeedsFragment fragment;

	FeedbackListener(TimelineFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleFeedbackResponse(JSONObject response)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "Add Feedback Timeline Feed Response: " + response.toString());
		}
		catch (Exception e)
		{
			Logger.error("FragmentTimelineFeeds::", e);
		}
	}

	@Override
	public void onResponse(Object paramT)
	{
		// Volley hands the response over as a plain Object, so it is cast to JSONObject before the
		// logging handler runs.
		this.handleFeedbackResponse((JSONObject) paramT);
	}
}
