/*
 * Dialog button handler that dismisses the dialog and then finishes the video player activity,
 * closing that screen.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

class VideoPlayerExitListener implements DialogInterface.OnClickListener {

    final VideoPlayerActivity videoPlayerActivity;

    VideoPlayerExitListener(VideoPlayerActivity videoPlayerActivity){
        super();
        this.videoPlayerActivity = videoPlayerActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first removes the dialog window before its activity finishes.
        dialog.dismiss();
        videoPlayerActivity.finish();
    }
}
