/*
 * Logs the error message when the set-like request fails, and leaves the fragment and its list
 * unchanged.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class LikeErrorListener implements Response.ErrorListener
{
	final TimelineFeedsFragment fragment;

	LikeErrorListener(TimelineFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.debug("FragmentTimelineFeeds::", "Set Like Timeline Feed Response Error: " + error.getMessage());
	}
}
