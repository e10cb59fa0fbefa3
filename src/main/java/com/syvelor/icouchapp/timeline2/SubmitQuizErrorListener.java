package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

/**
 * Logs a quiz submit failure only.
 */
class SubmitQuizErrorListener implements Response.ErrorListener {
    final TimelineFeedsFragment fragment;

    SubmitQuizErrorListener(TimelineFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("FragmentTimelineFeeds::", "Submit Timeline Quiz Error: " + error.getMessage());
    }
}
