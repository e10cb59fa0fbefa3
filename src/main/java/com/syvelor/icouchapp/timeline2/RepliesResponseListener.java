/*
 * Volley success callback for one page of replies, carrying the load mode of its request. It
 * parses the "data" array into ChatMessage objects and skips entries the parser returns as null.
 * Mode 1 prepends them as older replies, and any other mode makes them the whole list; both
 * rebuild the adapter. Paging continues only when the page is as long as pageSize. The finally
 * block always calls hideLoading for the same mode, so loading clears even when parsing throws.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.android.volley.Response;
import com.syvelor.icouchapp.timeline.TimelineReplyAdapter;
import com.syvelor.icouchapp.api.TimelineApi;
import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RepliesResponseListener implements Response.Listener {

    final FeedRepliesDialog repliesDialog;
    private final int loadMode;


    RepliesResponseListener(FeedRepliesDialog feedRepliesDialog, int loadType) {
        repliesDialog = feedRepliesDialog;
        loadMode = loadType;
    }

    public void handleReplies(JSONObject response) {
        try {
            Logger.debug("DialogFragmentTimelineFeedReplies",
                    "Get Replies Timeline Feed Response: "
                            + response.toString());

            ArrayList list = new ArrayList();
            // getJSONArray throws if "data" is missing, which skips every list change and goes
            // straight to the catch and finally.
            JSONArray data = response.getJSONArray("data");
            if ((data != null) && (data.length() > 0)) {
                for (int i = 0; i < data.length(); i++) {
                    ChatMessage DMessage = TimelineApi.parseMessage(data
                            .getJSONObject(i));
                    if (DMessage != null) {
                        list.add(DMessage);
                    }
                }
            }

            if (loadMode == 1) { // When clicked on Load More Button

                if (list != null && list.size() > 0) {
                    // prepend the older messages to the adapter
                    int lastIndex = list.size() - 1;

                    // The merged order is built in a copy and then refilled into the same replies
                    // object, so the list reference stays the same. Example: 20 shown plus 20
                    // older gives 40, with the older rows at positions 0 to 19.
                    ArrayList gestalt = new ArrayList(repliesDialog.replies);
                    gestalt.addAll(0, list);
                    repliesDialog.replies.clear();
                    repliesDialog.replies.addAll(gestalt);

                    repliesDialog.adapter = new TimelineReplyAdapter(repliesDialog.getActivity(),
                            repliesDialog.replies);
                    repliesDialog.repliesList.setAdapter(repliesDialog.adapter);
                    // lastIndex is the last prepended row, so in that example row 19 is selected,
                    // which lands at the seam between older and earlier-shown rows rather than the
                    // top.
                    repliesDialog.repliesList.setSelection(lastIndex);

                    // A short page, such as 7 of 20, ends paging; a full page shows the button
                    // again for another request.
                    if ((list != null) && (list.size() < repliesDialog.pageSize)){
                        repliesDialog.hasMore = false;
                    } else{
                        repliesDialog.loadMoreButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No more data to display.
                    // No need to show load more button
                    repliesDialog.hasMore = false;
                }
            } else {// When reply section is clicked

                if (list != null && list.size() > 0) {

                    // The first page replaces the list reference, so the adapter and
                    // ReplySendClickListener work on this new list from here on.
                    repliesDialog.replies = list;
                    repliesDialog.adapter = new TimelineReplyAdapter(repliesDialog.getActivity(),
                            repliesDialog.replies);
                    repliesDialog.repliesList.setAdapter(repliesDialog.adapter);

                    // Re-registers the dialog as scroll listener, which onCreateView already did;
                    // the list is made visible only when this page has replies.
                    repliesDialog.repliesList.setOnScrollListener(repliesDialog);// For
                    // Pagination
                    // Data
                    repliesDialog.repliesList.setVisibility(View.VISIBLE);

                    // Show load more button based on result data.
                    if ((list != null) && (list.size() < repliesDialog.pageSize)) {
                        repliesDialog.hasMore = false;
                    } else {
                        repliesDialog.loadMoreButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // no replies to display
                    repliesDialog.hasMore = false;
                }
            }

        } catch (Exception e) {

            Logger.error("DialogFragmentTimelineFeedReplies", e);

        } finally {
            // hide loading
            repliesDialog.hideLoading(loadMode);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleReplies((JSONObject) response);
    }
}
