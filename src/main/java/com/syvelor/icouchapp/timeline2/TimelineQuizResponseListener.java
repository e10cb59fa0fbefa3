/*
 * Volley success callback for one timeline feed's quiz. It parses the first entry of the
 * response's "data" array into an Article, attaches that Article to the feed with the id given at
 * construction, and refreshes the dialog's adapter.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class TimelineQuizResponseListener implements Response.Listener {
	
	// Tag for logs 
	private final String logTag = "DialogFragmentNotifyTimeline::";
	
	final NotifyTimelineDialog timelineFragment;
	private final String feedId;
	
	TimelineQuizResponseListener(NotifyTimelineDialog dialogFragment, String id) {
		this.timelineFragment = dialogFragment;
		feedId = id;
	}
	
	public void handleQuizResponse(JSONObject jsonObject) {
		try {			
			Logger.debug(logTag, "Get Quiz Response: " + jsonObject.toString());

			// getJSONArray throws when "data" is missing; that, like any parse failure, is logged
			// and leaves the feed unchanged.
			JSONArray jsonArray = jsonObject.getJSONArray("data");

			if (null != jsonArray && jsonArray.length() > 0) {
				
				Article article = ChatRoomApi.parseQuiz(jsonArray.getJSONObject(0));
				
				if (null != article) {
					// The feed is looked up when the response arrives; if it is no longer found,
					// the quiz is dropped.
					TimelineFeed feed = timelineFragment.findFeed(feedId);
					
					if (feed != null) {
						//Setting article object to feed
						feed.setQuiz(article);
						timelineFragment.adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	
	@Override
	public void onResponse(Object response) {
		handleQuizResponse((JSONObject) response);
	}
}
