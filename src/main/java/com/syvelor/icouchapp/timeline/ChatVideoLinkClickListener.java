/*
 * Handles a tap on a chat message's video link. When the network is up and the link is not blank,
 * it sends a video event through the adapter. It then looks for the keys "zv=", "u=" and "y=" in
 * that order and starts GarveVoVideoActivity with the rest of the link as videoPath and a
 * videoType of 4, 1 or 2. Every online tap also hides the soft keyboard, while an offline tap only
 * shows a toast.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.GarveVoVideoActivity;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

/**
 * Opens the linked video for a chat message; the prefix in the link picks the player type passed
 * to GarveVoVideoActivity.
 */
class ChatVideoLinkClickListener implements View.OnClickListener {

    /**
     * Shared adapter that supplies the hosting activity used for the network check, intents and
     * toast, and the method that sends the video event.
     */
    final MessageAdapter adapter;

    private final String link;
    private final Message message;

    ChatVideoLinkClickListener(MessageAdapter messageAdapter, String link, Message message) {
        this.adapter = messageAdapter;
        this.link = link;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        try {
            if (NetworkChecker.isNetworkAvailable(adapter.activity)) {
                if (!Util.isBlank(link)) {
                    // The event is sent before any key is matched, so a non-blank link with none
                    // of the three keys still sends it but opens nothing.
                    adapter.sendVideoEvent(33,message.getSubject());
                    // The order of these checks decides the type when a link holds more than one
                    // key, and "zv=" wins over the other two.
                    if (link.contains("zv=")) {
                        FlurryAgent.logEvent("Chat Video Zee Click");
                        // Everything after the first "zv=" is kept, including any later
                        // parameters: for "p?zv=ab&t=1", videoPath becomes "ab&t=1".
                        String videoPath = link.substring(link.indexOf("zv=")+"zv=".length());
                        Intent intent = new Intent(adapter.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        intent.putExtra("videoType", 4);
                        adapter.activity.startActivity(intent);
                    } else if (link.contains("u=")) {
                        FlurryAgent.logEvent("Chat Video Native Click");
                        // The same slicing is used here, so "x?u=v1" gives videoPath "v1" with
                        // videoType 1.
                        String videoPath = link.substring(link.indexOf("u=")+"u=".length());
                        Intent intent = new Intent(adapter.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        intent.putExtra("videoType", 1);
                        adapter.activity.startActivity(intent);
                    } else if (link.contains("y=")) {
                        FlurryAgent.logEvent("Chat Video Youtube Click");
                        String videoPath = link.substring(link.indexOf("y=")+"y=".length());
                        Intent intent = new Intent(adapter.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        intent.putExtra("videoType", 2);
                        adapter.activity.startActivity(intent);
                    }
                }

                // This also runs for blank links, so the keyboard is hidden on every online tap
                // whether or not a video starts.
                adapter.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            } else {
                Util.showNoInternetToast(adapter.activity);
            }
        } catch (Exception e) {
            Logger.error("MessageAdapter::", e);
        } catch (Error error) {
            Logger.error("MessageAdapter::",error);
        }

    }
}
