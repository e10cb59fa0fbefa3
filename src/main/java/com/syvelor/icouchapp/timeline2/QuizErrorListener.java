/*
 * Handles a failed quiz load started by loadQuiz. It hides the spinner if one exists and swaps the
 * content area for the "no quiz" text, the same end state as an empty reply in
 * QuizResponseListener.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class QuizErrorListener implements Response.ErrorListener {

    final QuizPopupFragment fragment;

    QuizErrorListener(QuizPopupFragment quizpopupfragment) {
        fragment = quizpopupfragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Logger.debug("DialogFragmentQuiz::", "Get Quiz Error: " + volleyerror.getMessage());

        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }

        fragment.noQuizText.setVisibility(View.VISIBLE);
        fragment.contentLayout.setVisibility(View.GONE);
    }

}
