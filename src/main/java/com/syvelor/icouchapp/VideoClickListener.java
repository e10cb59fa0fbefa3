/*
 * Click handler that turns a chat video link into a GarveVoVideoActivity launch. The text after
 * the first of the "zv=", "u=" or "y=" markers, checked in that order, becomes the video path,
 * with a matching videoType code; a link with none of them opens nothing. A tracking event is
 * registered for any non-blank link, the soft input mode is set whenever the network is up, and
 * failures, Errors included, are only logged.
 */
package com.syvelor.icouchapp;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

/**
 * Opens a chat video link in GarveVoVideoActivity when the network is up.
 */
class VideoClickListener implements View.OnClickListener {
    final ChatPage page;
    private final String url;
    private final Message message;

    VideoClickListener(ChatPage page, String url, Message message) {
        this.page = page;
        this.url = url;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        try {
            if (NetworkChecker.isNetworkAvailable(ChatPage.activity)) {
                Intent intent;
                // A blank link skips tracking and launch but still reaches the soft input change
                // below.
                if (!Util.isBlank(this.url)) {
                    this.page.registerTrackingEvent(33, this.message.getSubject());
                    String videoPath;
                    // the prefix in the link selects the video source passed as videoType
                    if (this.url.contains("zv=")) {
                        FlurryAgent.logEvent("Chat Video Zee Click");
                        // The path is everything after the marker: for a link ending in "zv=abc",
                        // indexOf finds the marker and adding its length of 3 leaves "abc".
                        videoPath = this.url.substring(this.url.indexOf("zv=") + "zv=".length());
                        intent = new Intent(ChatPage.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        intent.putExtra("videoType", 4);
                        ChatPage.activity.startActivity(intent);
                    } else if (this.url.contains("u=")) {
                        FlurryAgent.logEvent("Chat Video Native Click");
                        videoPath = this.url.substring(this.url.indexOf("u=") + "u=".length());
                        intent = new Intent(ChatPage.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        intent.putExtra("videoType", 1);
                        ChatPage.activity.startActivity(intent);
                    } else if (this.url.contains("y=")) {
                        FlurryAgent.logEvent("Chat Video Youtube Click");
                        videoPath = this.url.substring(this.url.indexOf("y=") + "y=".length());
                        intent = new Intent(ChatPage.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        intent.putExtra("videoType", 2);
                        ChatPage.activity.startActivity(intent);
                    }
                }

                // Mode 3 is the always-hidden soft input state, keeping the keyboard closed when
                // this window takes focus.
                this.page.getWindow().setSoftInputMode(3);
            } else {
                Util.showNoInternetToast(ChatPage.activity);
            }
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        } catch (Error error) {
            Logger.error("ChatPage::", error);
        }

    }
}
