/*
 * Logs that the video player completed; it changes no state.
 */
package com.syvelor.icouchapp;

import com.syvelor.icouchapp.util.Logger;

class VideoCompletedRunnable implements Runnable {

    final GarveVoVideoCompletionListener garveVoVideoPlayer;

    VideoCompletedRunnable(GarveVoVideoCompletionListener garveVoVideoPlayer){
        super();
        this.garveVoVideoPlayer = garveVoVideoPlayer;
    }

    @Override
    public void run() {
        Logger.debug("GarveVoVideoActivity::", "VideoPlayer completed.");
    }
}
