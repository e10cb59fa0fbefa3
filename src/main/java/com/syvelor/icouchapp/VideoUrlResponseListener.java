/*
 * Takes the video-URL response text, lets the activity parse a playable URL from it, and when one
 * is found opens the custom video player with that URL and closes the current activity.
 */
package com.syvelor.icouchapp;

import android.content.Intent;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class VideoUrlResponseListener implements Response.Listener {

    final GarveVoVideoActivity activity;

    VideoUrlResponseListener(GarveVoVideoActivity activity){
        super();
        this.activity = activity;
    }

    public void handleVideoUrlResponse(String response) {
        Logger.debug("GarveVoVideoActivity::", "Get Video Url response : " + response);
        String videoUrl = activity.parseVideoUrlData(response);
        // A blank parse result leaves the current activity open, the same as a request error does.
        if(!Util.isBlank(videoUrl)){
            Intent intent = new Intent(activity, VideoPlayerCustom.class);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("skipFormat", true);
            activity.startActivity(intent);
            // Finishing removes this activity from the back stack, so going back from the player
            // does not return to it.
            activity.finish();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The raw listener type delivers an Object, so the request must produce a String or this
        // cast throws.
        handleVideoUrlResponse((String) response);
    }
}
