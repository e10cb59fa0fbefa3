/*
 * Volley error callback for a tracking request. It logs the failure together with the position it
 * was created with; nothing is retried and no state changes.
 */
package com.syvelor.icouchapp.timeline;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.syvelor.icouchapp.util.Logger;

class TrackingErrorListener implements Response.ErrorListener {
    final TimelineFeedAdapter adapter;
    private final int position;
    TrackingErrorListener(TimelineFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getMessage() can return null, which string concatenation prints as "null".
        Logger.debug("TimelineFeedAdapter::"
            , "Set Timeline Tracking Event Error: " + position + "- " + error.getMessage());
    }
}
