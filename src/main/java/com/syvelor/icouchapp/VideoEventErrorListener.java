/*
 * Volley error callback for a video view event request; it writes a debug log with the video id
 * and the error message and changes nothing else.
 */
package com.syvelor.icouchapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class VideoEventErrorListener implements Response.ErrorListener {
    final ChatPage page;
    private final int videoId;

    VideoEventErrorListener(ChatPage page, int videoId) {
        this.page = page;
        this.videoId = videoId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("ChatPage::", new StringBuilder("Set View Video Event Error: ").append(this.videoId).append("- ").append(error.getMessage()).toString());
    }
}
