/*
 * Volley error callback for the reply post sent by FeedRepliesDialog.postReply. It only logs the
 * error message, so a failed post leaves the locally appended reply and the raised count in place.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class AddReplyErrorListener implements Response.ErrorListener {

    final FeedRepliesDialog repliesDialog;


    AddReplyErrorListener(FeedRepliesDialog feedRepliesDialog) {
        repliesDialog = feedRepliesDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("DialogFragmentTimelineFeedReplies",
                "Add Reply Timeline Feed Response Error: "
                        + error.getMessage());
    }
}
