/*
 * Posts a VideoCompletedRunnable, built around this listener, to the activity's UI thread each
 * time MediaPlayer reports that playback has reached the end.
 */
package com.syvelor.icouchapp;

import android.media.MediaPlayer;

class GarveVoVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final GarveVoVideoActivity activity;

    GarveVoVideoCompletionListener(GarveVoVideoActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.runOnUiThread(new VideoCompletedRunnable(this));
    }

}
