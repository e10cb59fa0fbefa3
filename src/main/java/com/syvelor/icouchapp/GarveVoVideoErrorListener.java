/*
 * Handles a media player error by posting a runnable to the UI thread that logs it and moves the
 * video activity on to its next screen.
 */
package com.syvelor.icouchapp;

import android.media.MediaPlayer;

class GarveVoVideoErrorListener implements MediaPlayer.OnErrorListener {

    final GarveVoVideoActivity garveVoVideoActivity;

    GarveVoVideoErrorListener(GarveVoVideoActivity garveVoVideoActivity){
        super();
        this.garveVoVideoActivity = garveVoVideoActivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        garveVoVideoActivity.runOnUiThread(new VideoErrorRunnable(this));
        // Returning true tells MediaPlayer the error is handled, so its completion listener is not
        // called as well.
        return true;
    }
}
