/*
 * Handles a successful answer submission for QuizPopupFragment. It logs the reply, refreshes the
 * quiz list, marks the popup as acted on and sends a "played" tracking event chosen by the popup
 * type. Setting actionTaken here is what stops onDestroy from later sending a "closed" event.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class AnswerResponseListener implements Response.Listener {

    final QuizPopupFragment fragment;

    AnswerResponseListener(QuizPopupFragment quizpopupfragment) {
        fragment = quizpopupfragment;
    }

    public void handleAnswerResponse(JSONObject jsonobject) {
        try {
            Logger.debug("DialogFragmentQuiz::", "Set Quiz Answer Response: " + jsonobject.toString());

            fragment.quizAdapter.notifyDataSetChanged();
            fragment.actionTaken = true;

            // Type 2 sends code 38 and type 1 sends 35. Any other type only refreshes the list and
            // sets the flag.
            if (fragment.popupType == 2) {
                fragment.trackPopupEvent(38, fragment.updateId);
                FlurryAgent.logEvent("Track Popup Poll Played");
            } else if (fragment.popupType == 1) {
                fragment.trackPopupEvent(35, fragment.updateId);
                FlurryAgent.logEvent("Track Popup Quiz Played");
            }
        } catch (Exception ex) {
            Logger.error("DialogFragmentQuiz::", ex);
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The cast relies on submitQuizAnswer building a JsonObjectRequest.
        handleAnswerResponse((JSONObject)obj);
    }

}
