/*
 * Receives a failed video-URL request for the video activity and takes no action, so that activity
 * stays open.
 */
package com.syvelor.icouchapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoUrlErrorListener implements Response.ErrorListener {

    final GarveVoVideoActivity activity;

    VideoUrlErrorListener(GarveVoVideoActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
