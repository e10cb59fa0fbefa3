/*
 * Volley success callback for a video view event request; onResponse casts the response to a
 * JSONObject and logResponse writes it to the debug log with the video id.
 */
package com.syvelor.icouchapp;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class VideoEventSuccessListener implements Response.Listener {
    final ChatPage page;
    private final int videoId;

    VideoEventSuccessListener(ChatPage page, int videoId) {
        this.page = page;
        this.videoId = videoId;
    }

    public void logResponse(JSONObject response) {
        // A failure while building the log text, such as a null response, is logged as an error
        // instead of thrown.
        try {

            Logger.debug("ChatPage::", new StringBuilder("Set View Video Event Response: ").append(videoId).append("- ").append(response.toString()).toString());
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }

    }

    @Override
    public void onResponse(Object response) {
        logResponse( (JSONObject) response );
    }
}
