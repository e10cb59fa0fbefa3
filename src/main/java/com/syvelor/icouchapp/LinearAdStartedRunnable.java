/*
 * On the UI thread, logs the start of a linear ad and makes the activity's countdown label visible
 * so later progress percentages can be seen.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.syvelor.icouchapp.util.Logger;

class LinearAdStartedRunnable implements Runnable {

    final GarveVoVideoListener listener;

    LinearAdStartedRunnable(GarveVoVideoListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug("GarveVoVideoActivity::", "Linear Ad Started");
        listener.activity.countDownView.setVisibility(View.VISIBLE);
    }
}
