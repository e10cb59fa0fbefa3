/*
 * Logs the error message when the submit-rating request fails, and changes no fragment or list
 * state.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class RatingErrorListener implements Response.ErrorListener
{
	final TimelineFeedsFragment fragment;

	RatingErrorListener(TimelineFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.debug("FragmentTimelineFeeds::", "Submit Rating Timeline Feed Response Error: " + error.getMessage());
	}
}
