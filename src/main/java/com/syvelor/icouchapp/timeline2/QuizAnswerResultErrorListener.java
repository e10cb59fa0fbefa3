/*
 * Volley error callback tied to a QuizPopupFragment; it only logs the error message and changes
 * nothing in the fragment.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class QuizAnswerResultErrorListener implements Response.ErrorListener {

    final QuizPopupFragment quizDialog;


    QuizAnswerResultErrorListener(QuizPopupFragment quizPopupFragment) {
        quizDialog = quizPopupFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("DialogFragmentQuiz::", "Get Answer Result Error: "+ error.getMessage());
    }
}
