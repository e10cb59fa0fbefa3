/*
 * Hides the video player's loading indicator once the media player reports the video is prepared
 * and ready to play.
 */
package com.syvelor.icouchapp;

import android.media.MediaPlayer;
import android.view.View;

class VideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayerCustom videoPlayer;

    VideoPlayerPreparedListener(VideoPlayerCustom videoPlayer){
        super();
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // When no loader is set there is nothing to hide, so the null check just skips the step.
        if(videoPlayer.loader != null){
            videoPlayer.loader.setVisibility(View.GONE);
        }
    }
}
