/*
 * Success half of the tracking request sent by trackPopupEvent. It logs the server's JSON reply,
 * tagged with the event code captured at construction, and changes no fragment state. The cast in
 * onResponse relies on trackPopupEvent building a JsonObjectRequest.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class TrackingSuccessListener implements Response.Listener {

    final QuizPopupFragment fragment;
    private final int eventType;

    TrackingSuccessListener(QuizPopupFragment quizpopupfragment, int i) {
        fragment = quizpopupfragment;
        eventType = i;
    }

    public void logResponse(JSONObject jsonobject) {
        try {
            Logger.debug("DialogFragmentQuiz::", "Set Popup Tracking Event Response: " + eventType + "- " + jsonobject.toString());
        } catch (Exception ex) {
            Logger.error("DialogFragmentQuiz::", ex);
        }
    }

    @Override
    public void onResponse(Object obj) {
        logResponse((JSONObject)obj);
    }

}
