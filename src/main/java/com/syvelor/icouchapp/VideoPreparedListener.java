/*
 * MediaPlayer prepared callback that posts an OnPreparedRunnable to the activity's UI thread, so
 * the follow-up work runs there.
 */
package com.syvelor.icouchapp;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final GarveVoVideoActivity activity;

    VideoPreparedListener(GarveVoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.activity.runOnUiThread(new OnPreparedRunnable(this));
    }
}
