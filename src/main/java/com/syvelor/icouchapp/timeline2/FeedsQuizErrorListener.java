/*
 * Logs the error message when the quiz fetch for a timeline feed fails, and changes no fragment or
 * list state.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class FeedsQuizErrorListener implements Response.ErrorListener
{
	final TimelineFeedsFragment fragment;

	FeedsQuizErrorListener(TimelineFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.debug("FragmentTimelineFeeds::", "Get Quiz Error: " + error.getMessage());
	}
}
