/*
 * Handles a successful set-like response by logging the returned JSON. The like is not applied to
 * any feed here, and the list is not refreshed.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class LikeListener implements Response.Listener
{
	final TimelineFeedsFragment fragment;

	LikeListener(TimelineFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleLikeResponse(JSONObject response)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "Set Like Timeline Feed Response: " + response.toString());
		}
		catch (Exception e)
		{
			Logger.error("FragmentTimelineFeeds::", e);
		}
	}

	@Override
	public void onResponse(Object paramT)
	{
		// The plain Object from Volley is cast to JSONObject before the logging handler runs.
		this.handleLikeResponse((JSONObject) paramT);
	}
}
