/*
 * Run on the UI thread after a media player error, logs the error and moves the video activity on
 * to its next screen, the same exit taken when a linear ad stops.
 */
package com.syvelor.icouchapp;

import com.syvelor.icouchapp.util.Logger;

class VideoErrorRunnable implements Runnable {

    final GarveVoVideoErrorListener errorListener;

    VideoErrorRunnable(GarveVoVideoErrorListener errorListener){
        super();
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        Logger.debug("GarveVoVideoActivity::", "VideoPlayer encountered an error.");
        errorListener.garveVoVideoActivity.startNextActivity();
    }
}
