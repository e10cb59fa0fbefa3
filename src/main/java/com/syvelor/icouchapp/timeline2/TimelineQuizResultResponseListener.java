/*
 * Volley success callback for a timeline quiz result request. It parses the response's "data"
 * object with ChatRoomApi.parseQuiz. The result is copied onto the held quiz article only when
 * that article exists, has a rank above zero and is featured. The owner's adapter is then
 * refreshed.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

class TimelineQuizResultResponseListener implements Response.Listener<JSONObject> {
	/**
	 * Article given by the caller that receives the parsed values; it may be null, in which case
	 * nothing is copied.
	 */
	private final Article quiz;
	final NotifyTimelineDialog owner;
	
	TimelineQuizResultResponseListener(NotifyTimelineDialog owner, Article quiz) {
		this.owner = owner;
		this.quiz = quiz;
	}

	public void onQuizResultResponse(JSONObject result) {
		try {
			Logger.debug("DialogFragmentNotifyTimeline::","Get Timeline Quiz Result Response: " + result.toString());
			Article quizResult = ChatRoomApi.parseQuiz(result.getJSONObject("data"));
			if (quiz != null) {
				if (quiz.getRank() > 0) {
					if (quiz.getFeatured()) {
						// Each of the four string values passes through Util.parseInt before being
						// handed to setBounds.
						quiz.setBounds(Util.parseInt(quizResult.getImageUrl()), Util.parseInt(quizResult.getThumbUrl()), Util.parseInt(quizResult.getLink()), Util.parseInt(quizResult.getDate()));
						quiz.setLabel(quizResult.getImageUrl());
						Logger.debug("DialogFragmentNotifyTimeline::", quiz.getTitle() + "- Correct correct answer: ");
						quiz.setPosition(quizResult.getRank());
						quiz.setTimestamp(quizResult.getTimestamp());
					}
				}
			}
			// The refresh runs whether or not the quiz was updated; it is skipped only when an
			// earlier step throws.
			owner.adapter.notifyDataSetChanged();		
		} catch (Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		onQuizResultResponse(response);
	}
}
