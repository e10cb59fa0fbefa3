/*
 * Logs the error message when the add-feedback request fails, using the timeline feeds tag, and
 * leaves the fragment and its list unchanged.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class FeedbackErrorListener implements Response.ErrorListener
{

	final TimelineFeedsFragment fragment;

	FeedbackErrorListener(TimelineFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.debug("FragmentTimelineFeeds::", "Add Feedback Timeline Feed Response Error: " + error.getMessage());
	}

}
