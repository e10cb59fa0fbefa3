/*
 * Closes the replies dialog by calling dismiss when the close image wired in onCreateView is
 * tapped.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

class RepliesCloseListener implements View.OnClickListener {

    final FeedRepliesDialog repliesDialog;


    RepliesCloseListener(FeedRepliesDialog feedRepliesDialog) {
        repliesDialog = feedRepliesDialog;
    }

    @Override
    public void onClick(View view) {
        repliesDialog.dismiss();
    }
}
