package com.syvelor.icouchapp;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import com.syvelor.icouchapp.model.VideoViewCustom;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

/**
 * Plays a video stream full screen. The URL comes in "videoUrl"; with "skipFormat" it is a full
 * stream URL, else a link path that gets "http://" when it has no scheme.
 */
public class VideoPlayerCustom extends TrackedActivity {

    View loader;
    VideoViewCustom videoView;
    String videoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_custom_icouchapp);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            videoUrl = Util.nullToEmpty(getIntent().getStringExtra("videoUrl"));
            boolean skipFormat = getIntent().getBooleanExtra("skipFormat", false);
            if (!skipFormat && !videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                videoUrl = "http://" + videoUrl;
            }
            Logger.debug("VideoPlayerCustom::", "Video url: " + videoUrl);
            loader = findViewById(R.id.pb_video_player_custom);
            videoView = (VideoViewCustom) findViewById(R.id.video_player_custom);
            videoView.setMediaController(new MediaController(this));
            videoView.setOnPreparedListener(new VideoPlayerPreparedListener(this));
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        } catch (Exception e) {
            Logger.error("VideoPlayerCustom::", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
}
