/*
 * Error half of the tracking request sent by trackPopupEvent. It only logs the failure with the
 * event code it was built with, so a failed tracking call never changes the popup's views or
 * state.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class TrackingErrorListener implements Response.ErrorListener {

    final QuizPopupFragment fragment;
    private final int eventType;

    TrackingErrorListener(QuizPopupFragment quizpopupfragment, int i) {
        fragment = quizpopupfragment;
        eventType = i;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Logger.debug("DialogFragmentQuiz::", "Set Popup Tracking Event Error: " + eventType + "- " + volleyerror.getMessage());
    }
}
