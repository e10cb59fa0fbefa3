/*
 * Click handler for the send control of FeedRepliesDialog. For non-blank text it checks login,
 * blocking and network in that order, then builds a ChatMessage with the saved user name and image
 * and posts it through postReply. It may also record an analytics event, then appends the reply
 * locally without waiting for the server. It raises the stored comment count for the feed and
 * writes that count into the header. It reads the dialog's activity, prefs, store, list and header
 * view directly, so it needs onCreateView to have run and a store from newInstance.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.timeline.TimelineReplyAdapter;
import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

class ReplySendClickListener implements View.OnClickListener {

    final FeedRepliesDialog repliesDialog;
    private final EditText inputText;


    ReplySendClickListener(FeedRepliesDialog feedRepliesDialog, EditText editText) {
        repliesDialog = feedRepliesDialog;
        inputText = editText;
    }

    @Override
    public void onClick(View view) {
        // find the edit box
        String reply = inputText.getText().toString().trim();

        // Whitespace-only text trims to empty and is ignored with no message.
        if (Util.isBlank(reply)) {
            return;
        }

        //check user is logged in
        String utoken = Util.getUserToken(repliesDialog.activity);
        // Without a user token the tap opens RegisterHome instead, and the typed text stays in the
        // box.
        if (Util.isBlank(utoken)) {

            //send the user to login
            Intent regIntent = new Intent(repliesDialog.activity, RegisterHome.class);
            repliesDialog.activity.startActivity(regIntent);

            return;
        }
        //if user is blocked from commenting and sharing
        if (Util.isUserBlocked(repliesDialog.activity)) {
            Util.showBlockedMessage(repliesDialog.activity, "", "", true);
            return;
        }


        if (NetworkChecker.isNetworkAvailable(repliesDialog.activity)) {

            // add the reply
            ChatMessage cm = new ChatMessage(repliesDialog.feedId, reply);
            String uname = repliesDialog.prefs.getString("user_name", "");
            cm.setUserName(uname);
            uname = repliesDialog.prefs.getString("user_image", "");
            cm.setUserImage(uname);

            try {
                Date now = new Date();
                // Only the clock time is kept, in 12-hour form; in an English locale, 3:07 in the
                // afternoon gives "03:07 PM". A formatting failure leaves the time unset, but the
                // reply is still sent.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                uname = sdf.format(now);
                cm.setTime(uname);
            } catch (Exception e) {

                Logger.error("DialogFragmentTimelineFeedReplies", e);
            }

            // The request is queued and the steps below run without waiting for it; a failed post
            // is not undone anywhere here.
            repliesDialog.postReply(cm);

            // The analytics event fires only when this prefs flag is true, and it defaults to
            // false.
            if (repliesDialog.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                repliesDialog.trackComment(repliesDialog.progName, repliesDialog.progId, repliesDialog.feedId);
            }

            // clear the edit box
            inputText.setText("");
            // Appended in place to the list the adapter shows. A null list skips the local row,
            // the count update and keyboard hiding.
            if (repliesDialog.replies != null) {
                repliesDialog.replies.add(cm);
                // The adapter is still null when the first page was empty or has not arrived yet,
                // so one is built here around the list.
                if (repliesDialog.adapter == null) {

                    repliesDialog.adapter = new TimelineReplyAdapter(repliesDialog.getActivity(),
                            repliesDialog.replies);
                    repliesDialog.repliesList.setAdapter(repliesDialog.adapter);
                }
                repliesDialog.adapter.notifyDataSetChanged();
                // Moves to the new last row so the sent reply is on screen.
                repliesDialog.repliesList.setSelection(repliesDialog.replies.size() - 1);
                repliesDialog.repliesList.setVisibility(View.VISIBLE);
                // Count example: a stored 0 becomes 1 with the singular label, and a stored 4
                // becomes 5 with the plural label. The new count is written back under the feed id
                // and replaces the header text.
                long tempCount = repliesDialog.store.getLong(repliesDialog.feedId);
                if (tempCount == 0) {
                    tempCount = 1;
                    String commentText = "" + tempCount + " "
                            + repliesDialog.getResources().getString(
                            R.string.txt_timeline_comment);
                    repliesDialog.headerText.setText(commentText);
                } else {
                    tempCount++;
                    String commentText = "" + tempCount + " "
                            + repliesDialog.getResources().getString(
                            R.string.txt_timeline_comments);
                    repliesDialog.headerText.setText(commentText);
                }
                // update the feed list
                repliesDialog.store.putLong(repliesDialog.feedId, tempCount);
                // hide soft keyboard
                try {
                    // A failure hiding the keyboard is only logged, since the reply is already
                    // sent and shown.
                    InputMethodManager inputManager = (InputMethodManager) repliesDialog.activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(inputText.getWindowToken(),
                            0);
                } catch (Exception ex) {

                    Logger.error("DialogFragmentTimelineFeedReplies", ex);
                }

            }

        } else {
            // When offline, a dialog is shown and the text stays in the box for another try.
            Util.showNoInternetDialog(repliesDialog.activity);
        }

    }
}
