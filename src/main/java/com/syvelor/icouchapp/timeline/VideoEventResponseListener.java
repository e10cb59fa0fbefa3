/*
 * Volley success listener for a video event request. It does nothing but log the response together
 * with the position given at construction.
 */
package com.syvelor.icouchapp.timeline;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class VideoEventResponseListener implements Response.Listener<JSONObject> {

    final MessageAdapter adapter;

    private final int position;

    VideoEventResponseListener(MessageAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {

        try {
            // Calling toString on a null response throws inside the try, so the failure is logged
            // instead of escaping the Volley callback.
            Logger.debug("MessageAdapter::", "Set View Video Event Response: " + position + "- " + response.toString());
        } catch (Exception e) {
            Logger.error("MessageAdapter::", e);
        }
    }

}
