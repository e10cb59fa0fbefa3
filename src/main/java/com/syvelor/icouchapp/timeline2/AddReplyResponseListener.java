/*
 * Volley success callback for a posted reply. onResponse casts the body to JSONObject, and
 * handleAddReply only logs it without touching the dialog's reply list, because
 * ReplySendClickListener has already appended the reply.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class AddReplyResponseListener implements Response.Listener {

    final FeedRepliesDialog repliesDialog;


    AddReplyResponseListener(FeedRepliesDialog feedRepliesDialog) {
        repliesDialog = feedRepliesDialog;
    }

    public void handleAddReply(JSONObject response) {
        try {
            Logger.debug("DialogFragmentTimelineFeedReplies",
                    "Add Reply Timeline Feed Response: "
                            + response.toString());

        } catch (Exception e) {

            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because postReply always sends a JsonObjectRequest; a logging failure
        // inside handleAddReply is caught and logged.
        handleAddReply((JSONObject) response);
    }
}
