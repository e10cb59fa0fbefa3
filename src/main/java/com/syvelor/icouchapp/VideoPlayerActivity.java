package com.syvelor.icouchapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

/**
 * Plays a YouTube video, given by its id in "videoID", in the YouTube embed page; back asks before
 * it closes.
 */
public class VideoPlayerActivity extends TrackedActivity {

    WebView webView;
    String videoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_icouchapp);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            videoId = Util.nullToEmpty(getIntent().getStringExtra("videoID"));
            webView = (WebView) findViewById(R.id.web_view_icouchapp);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
        } catch (Exception e) {
            Logger.error("VideoPlayerActivity::", e);
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.txt_exit_video))
                .setPositiveButton(getResources().getString(R.string.btn_yes), new VideoPlayerExitListener(this))
                .setNegativeButton(getResources().getString(R.string.btn_no), null)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
