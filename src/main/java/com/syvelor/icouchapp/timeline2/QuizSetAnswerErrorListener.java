/*
 * Volley error callback tied to a QuizPopupFragment; it only logs the error message and changes
 * nothing in the fragment.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class QuizSetAnswerErrorListener implements Response.ErrorListener {

    final QuizPopupFragment quizDialog;


    QuizSetAnswerErrorListener(QuizPopupFragment quizPopupFragment) {
        quizDialog = quizPopupFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("DialogFragmentQuiz::", "Set Answer Quiz Error: "+ error.getMessage());
    }
}
