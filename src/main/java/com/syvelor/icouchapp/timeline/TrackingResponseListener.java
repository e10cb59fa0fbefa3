/*
 * Volley success callback for a tracking request. It only logs the JSON response together with the
 * position it was created with; the response is not parsed or acted on.
 */
package com.syvelor.icouchapp.timeline;

import com.android.volley.Response;

import org.json.JSONObject;

import com.syvelor.icouchapp.util.Logger;

class TrackingResponseListener implements Response.Listener<JSONObject> {
    final TimelineFeedAdapter adapter;
    private final int position;
    TrackingResponseListener(TimelineFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The catch covers a null response, since calling toString() on it would throw.
            Logger.debug("TimelineFeedAdapter::"
                , "Set Timeline Tracking Event Response: " + position + "- " + response.toString());
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        }
    }
}
