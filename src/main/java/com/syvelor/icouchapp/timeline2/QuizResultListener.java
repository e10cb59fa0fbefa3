/*
 * Volley success callback that parses a quiz result response and copies its values onto the quiz
 * Article the listener was built with, then refreshes the fragment's quizAdapter. Any parse or
 * update error is caught and logged.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

class QuizResultListener implements Response.Listener {

    final QuizPopupFragment quizDialog;
    private final Article quiz;


    QuizResultListener(QuizPopupFragment quizPopupFragment, Article quiz) {
        quizDialog = quizPopupFragment;
        this.quiz = quiz;
    }

    public void handleQuizResult(JSONObject quizResponse) {
        try {
            Logger.debug("DialogFragmentQuiz::", "Get Quiz Result Response: "+ quizResponse.toString());

            JSONObject obj = quizResponse.getJSONObject("data");
            // getJSONObject throws if the response has no "data" object, and then nothing is
            // updated.
            Article result = Util.parseQuiz(obj);


            // Values are applied only to a non-null quiz with rank above zero that is also
            // featured; any other quiz has the response parsed and logged but not applied.
            if((quiz!=null)&&(quiz.getRank()>0))
            {
                //answe is correct..lets update its rank and date
                if(quiz.getFeatured())
                {
                    // Each of these result strings goes through Util.parseInt before setBounds,
                    // and the imageUrl string is also kept as the label.
                    quiz.setBounds(Util.parseInt(result.getImageUrl()), Util.parseInt(result.getThumbUrl()),
                            Util.parseInt(result.getLink()), Util.parseInt(result.getDate()));
                    quiz.setLabel(result.getImageUrl());
                    Logger.debug("DialogFragmentQuiz::", quiz.getTitle()+ "- Correct correct answer: ");
                    quiz.setPosition(result.getRank());
                    quiz.setTimestamp(result.getTimestamp());
                    //display new value
                    quizDialog.quizAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {

            Logger.error("DialogFragmentQuiz::", e);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleQuizResult((JSONObject) response);
    }
}
