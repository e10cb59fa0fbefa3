/*
 * Logs the error message when the timeline quiz result request fails, and changes no fragment or
 * list state.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class QuizResultErrorListener implements Response.ErrorListener
{
	final TimelineFeedsFragment fragment;

	QuizResultErrorListener(TimelineFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.debug("FragmentTimelineFeeds::", "Get Timeline Quiz Result Error: " + error.getMessage());
	}
}
