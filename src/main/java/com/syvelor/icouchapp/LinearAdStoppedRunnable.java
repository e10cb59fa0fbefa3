/*
 * On the UI thread, hides the countdown label once a linear ad stops and moves the activity on to
 * its next screen.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.syvelor.icouchapp.util.Logger;

class LinearAdStoppedRunnable implements Runnable {

    final GarveVoVideoListener listener;

    LinearAdStoppedRunnable(GarveVoVideoListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug("GarveVoVideoActivity::", "Linear Ad Stopped");
        // GONE rather than INVISIBLE, so the label also stops taking layout space.
        listener.activity.countDownView.setVisibility(View.GONE);
        listener.activity.startNextActivity();
    }
}
