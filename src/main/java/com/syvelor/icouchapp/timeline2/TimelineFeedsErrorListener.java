/*
 * Handles a failed feeds page request. On page 0 it switches the fragment to its empty state and
 * stops further paging. Loading is always marked complete for the page so the fragment can finish
 * its load cycle.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class TimelineFeedsErrorListener implements Response.ErrorListener
{
	final TimelineFeedsFragment fragment;
	private final int page;

	TimelineFeedsErrorListener(TimelineFeedsFragment fragment, int page)
	{
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.debug("FragmentTimelineFeeds::", "Get Timeline Feeds Response Error: " + error.getMessage());
		// Only page 0 swaps in the empty-state view; a failure on any other page keeps the feeds
		// already shown.
		if (page == 0)
		{
			fragment.listView.setVisibility(View.GONE);
			fragment.noFeedsLayout.setVisibility(View.VISIBLE);
			fragment.noFeedsText.setText(fragment.emptyMessage);
			fragment.hasMore = false;
		}
		// This runs for every page, so a failed request still ends the fragment's loading state.
		fragment.loadingComplete(page);
	}
}
