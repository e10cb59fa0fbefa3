/*
 * Handles the quiz result response by parsing its "data" object into an Article and copying
 * selected values onto the quiz Article given at construction. It then refreshes the feeds adapter
 * so the list redraws with the changed quiz. Parse and JSON errors are caught and logged.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

class FeedsQuizResultListener implements Response.Listener
{
	final TimelineFeedsFragment fragment;
	private final Article quiz;

	FeedsQuizResultListener(TimelineFeedsFragment fragment, Article quiz)
	{
		this.fragment = fragment;
		this.quiz = quiz;
	}

	public void handleQuizResultResponse(JSONObject response)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "Get Timeline Quiz Result Response: " + response.toString());
			Article quizResult = ChatRoomApi.parseQuiz(response.getJSONObject("data"));
			// The quiz is only changed when it exists, has a positive rank and is featured; in
			// every other case only the adapter refresh below runs.
			if ((quiz != null) && (quiz.getRank() > 0) && (quiz.getFeatured()))
			{
				// Four string fields of the parsed result are each converted with Util.parseInt
				// and passed together as the bounds.
				quiz.setBounds(Util.parseInt(quizResult.getImageUrl()), Util.parseInt(quizResult.getThumbUrl()), Util.parseInt(quizResult.getLink()),
						Util.parseInt(quizResult.getDate()));
				quiz.setLabel(quizResult.getImageUrl());
				Logger.debug("FragmentTimelineFeeds::", quiz.getTitle() + "- Correct correct answer: ");
				quiz.setPosition(quizResult.getRank());
				quiz.setTimestamp(quizResult.getTimestamp());
			}
			// This runs whether or not the quiz was changed, so the list redraws from the same
			// Article instance that was just mutated.
			fragment.adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			Logger.error("FragmentTimelineFeeds::", e);
		}
	}

	@Override
	public void onResponse(Object paramT)
	{
		this.handleQuizResultResponse((JSONObject) paramT);
	}
}
