/*
 * Handles a quiz fetch for one timeline feed by parsing the first element of the response's "data"
 * array and attaching it to the feed whose id was given at construction. The feed is looked up
 * again when the response arrives, so the quiz is attached to whatever feed currently has that id.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class QuizListener implements Response.Listener
{
	final TimelineFeedsFragment fragment;
	private final String feedId;

	QuizListener(TimelineFeedsFragment fragment, String feedId)
	{
		this.fragment = fragment;
		this.feedId = feedId;
	}

	public void handleQuizResponse(JSONObject response)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "Get Quiz Response: " + response.toString());
			JSONArray array = response.getJSONArray("data");
			// An empty array leaves the feed without a quiz and skips the adapter refresh.
			if ((array != null) && (array.length() > 0))
			{
				// Only the first entry is used; any further entries in the array are ignored.
				Article quiz = ChatRoomApi.parseQuiz(array.getJSONObject(0));
				if (quiz != null)
				{
					TimelineFeed feed = fragment.findFeed(this.feedId);
					// If no feed has the id when the response arrives, the quiz is dropped and the
					// list is not refreshed.
					if (feed != null)
					{
						feed.setQuiz(quiz);
						fragment.adapter.notifyDataSetChanged();
					}
				}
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
		this.handleQuizResponse((JSONObject) paramT);
	}

}
