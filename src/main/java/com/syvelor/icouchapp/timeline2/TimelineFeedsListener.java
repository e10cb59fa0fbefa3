/*
 * Handles a feeds page response by parsing it into TimelineFeed items, appending them to the
 * fragment's list and refreshing the adapter. A page shorter than pageSize ends paging. For a
 * first load with listType 1, it either updates the tab's new-item badge while the fragment is
 * hidden or records the newest feed id while it is visible. loadingComplete runs in finally on
 * every path.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.android.volley.Response;
import com.syvelor.icouchapp.api.TimelineApi;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.List;

import org.json.JSONObject;

class TimelineFeedsListener implements Response.Listener
{
	final TimelineFeedsFragment fragment;
	private final int page;

	TimelineFeedsListener(TimelineFeedsFragment fragment, int page)
	{
		this.fragment = fragment;
		this.page = page;
	}

	public void handleFeedsResponse(JSONObject response)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "Get Timeline Feeds Response: " + response.toString());
			List<TimelineFeed> arrFeeds = TimelineApi.parseFeeds(response);
			// page 1 appends further results; any other page is the initial load
			if (page == 1)
			{
				// An empty append page changes nothing, and hasMore keeps its current value.
				if ((arrFeeds != null) && (arrFeeds.size() > 0))
				{
					fragment.feeds.addAll(arrFeeds);
					fragment.adapter.notifyDataSetChanged();
					// With pageSize 20, a page of 12 items sets hasMore to false, while a full
					// page of 20 keeps paging open.
					if (arrFeeds.size() < fragment.pageSize)
					{
						fragment.hasMore = false;
					}
				}
			}
			else
			{
				if ((arrFeeds != null) && (arrFeeds.size() > 0))
				{
					fragment.feeds.addAll(arrFeeds);
					fragment.adapter.notifyDataSetChanged();
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.noFeedsLayout.setVisibility(View.GONE);
					if (arrFeeds.size() < fragment.pageSize)
					{
						fragment.hasMore = false;
					}
					if (fragment.listType == 1)
					{
						try
						{
							if (!fragment.menuVisible)
							{
								Logger.debug("FragmentTimelineFeeds::", "frag is not visible");
								if (fragment.tabListener != null)
								{
									// A missing "latestTimelineId" is read as an empty string and
									// passed to Util.parseLong.
									long previousTimeline = Util.parseLong(fragment.preferences.getString("latestTimelineId", ""));
									Logger.debug("FragmentTimelineFeeds::", "prev timeline id: " + previousTimeline);
									// The count is taken over the whole feeds list against the id
									// stored the last time the fragment was visible.
									int newItemsCount = fragment.getNewItemCount(fragment.feeds, previousTimeline);
									if (newItemsCount < 1)
									{
										Logger.debug("FragmentTimelineFeeds::", "No new Timeline feeds");
									}
									// Math.max clamps any negative count to 0 before the badge is
									// updated.
									fragment.tabListener.setTabNewCount(0, Math.max(newItemsCount, 0), 10);
								}
							}
							else
							{
								Logger.debug("FragmentTimelineFeeds::", "frag is visible");
								if (fragment.preferences != null)
								{
									if ((fragment.feeds != null) && (fragment.feeds.size() > 0))
									{
										// The first feed's id is saved, and later hidden loads
										// count new items against it.
										fragment.preferences.edit().putString("latestTimelineId", fragment.feeds.get(0).getFeedId()).commit();
										Logger.debug("FragmentTimelineFeeds::", "latest timeline id set to : " + fragment.feeds.get(0).getFeedId());
									}
									else
									{
										Logger.debug("FragmentTimelineFeeds::", "arrFeeds is emptry or null");
									}
								}
							}
						}
						catch (Exception e)
						{
							Logger.error("FragmentTimelineFeeds::", e);
						}
					}
				}
				else
				{
					// A first load with no items shows the empty message and stops paging.
					fragment.listView.setVisibility(View.GONE);
					fragment.noFeedsLayout.setVisibility(View.VISIBLE);
					fragment.noFeedsText.setText(fragment.emptyMessage);
					fragment.hasMore = false;
				}
			}
		}
		catch (Exception e)
		{
			Logger.error("FragmentTimelineFeeds::", e);
		}
		finally
		{
			// In finally, so the page's load cycle ends even when parsing or a view update throws.
			fragment.loadingComplete(page);
		}
	}

	@Override
	public void onResponse(Object paramT)
	{
		this.handleFeedsResponse((JSONObject) paramT);
	}
}
