/*
 * Volley error callback for a reply page requested by FeedRepliesDialog.loadReplies, holding the
 * load mode that started the request.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class RepliesErrorListener implements Response.ErrorListener {

    final FeedRepliesDialog repliesDialog;
    private final int loadMode;


    RepliesErrorListener(FeedRepliesDialog feedRepliesDialog, int loadType) {
        repliesDialog = feedRepliesDialog;
        loadMode = loadType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("DialogFragmentTimelineFeedReplies",
                "Get Replies Timeline Feed Response Error: "
                        + error.getMessage());
        // Hides that mode's spinner and clears loading, so onScroll can offer Load More again;
        // hasMore is left unchanged, which allows a retry.
        repliesDialog.hideLoading(loadMode);
    }
}
