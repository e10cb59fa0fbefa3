/*
 * Turns the initial quiz-load reply into the popup's content. Only the first entry of the reply's
 * data array is parsed, added to the fragment's items and shown through a new QuizAdapter, and
 * then a "shown" tracking event is sent for the popup type. An empty array or a failed parse shows
 * the "no quiz" text. The spinner is hidden in the finally block on every path.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.android.volley.Response;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.timeline.QuizAdapter;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

class QuizResponseListener implements Response.Listener {

    final QuizPopupFragment fragment;

    QuizResponseListener(QuizPopupFragment quizpopupfragment) {
        fragment = quizpopupfragment;
    }

    public void handleQuizResponse(JSONObject jsonobject) {
        try {
            Logger.debug("DialogFragmentQuiz::", "Get Quiz Response: " + jsonobject.toString());

            // getJSONArray throws when "data" is missing. The catch then leaves both the no-quiz
            // text and the content hidden as loadQuiz set them, and only the spinner is removed.
            JSONArray jsonarray = jsonobject.getJSONArray("data");

            if (jsonarray != null && jsonarray.length() > 0) {
                JSONObject jsonobj = jsonarray.getJSONObject(0);
                fragment.currentQuiz = Util.parseQuiz(jsonobj);

                if (fragment.currentQuiz != null) {

                    // loadQuiz cleared items just before the request, so after this add it holds
                    // just this one quiz.
                    fragment.items.add(fragment.currentQuiz);
                    // A new adapter is built on each successful load. AnswerResponseListener later
                    // calls notifyDataSetChanged on this instance.
                    fragment.quizAdapter = new QuizAdapter(fragment.activity, fragment, fragment.items, 3, "", "");
                    fragment.listView.setAdapter(fragment.quizAdapter);

                    fragment.noQuizText.setVisibility(View.GONE);
                    fragment.contentLayout.setVisibility(View.VISIBLE);

                    // Type 2 sends code 37 and type 1 sends 34. The matching "played" and "closed"
                    // codes come from AnswerResponseListener and onDestroy.
                    if (fragment.popupType == 2) {
                        fragment.trackPopupEvent(37, fragment.updateId);
                        FlurryAgent.logEvent("Track Popup Poll Shown");
                    } else if (fragment.popupType == 1) {
                        fragment.trackPopupEvent(34, fragment.updateId);
                        FlurryAgent.logEvent("Track Popup Quiz Shown");
                    }
                } else {
                    fragment.noQuizText.setVisibility(View.VISIBLE);
                    fragment.contentLayout.setVisibility(View.GONE);
                }
            } else {
                fragment.noQuizText.setVisibility(View.VISIBLE);
                fragment.contentLayout.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            Logger.error("DialogFragmentQuiz::", ex);
        } finally {
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleQuizResponse((JSONObject)obj);
    }

}
