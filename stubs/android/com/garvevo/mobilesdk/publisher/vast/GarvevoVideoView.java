package com.garvevo.mobilesdk.publisher.vast;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;

/**
 * Stand-in for the ad SDK's video ad view (placed in a layout), written from its caller. It
 * plays nothing: the first play() reports, on a background thread as the SDK does, that the ads
 * are prepared and that the pre-roll ad started and stopped, so the caller goes on to the
 * content. stop() before that cancels the report.
 */
public class GarvevoVideoView extends View {

    private VideoViewListener videoViewListener;
    private GarvevoVideoConfiguration videoConfiguration;
    private View loadingView;
    private String videoUri;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private boolean adReported = false;
    private boolean stopped = false;

    public GarvevoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setVideoConfiguration(GarvevoVideoConfiguration videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public void setVideoURI(String videoUri) {
        this.videoUri = videoUri;
    }

    public synchronized void play() {
        if (adReported || stopped || videoViewListener == null) {
            return;
        }
        adReported = true;
        final VideoViewListener listener = videoViewListener;
        new Thread("GarvevoVideoView") {
            @Override
            public void run() {
                if (isStopped()) return;
                listener.onAdsPrepared();
                if (isStopped()) return;
                listener.onLinearAdStarted(AdType.PRE_ROLL, Collections.emptyList(), null);
                if (isStopped()) return;
                listener.onLinearAdStopped(AdType.PRE_ROLL);
            }
        }.start();
    }

    public void pause() {
    }

    public synchronized void stop() {
        stopped = true;
    }

    private synchronized boolean isStopped() {
        return stopped;
    }
}
