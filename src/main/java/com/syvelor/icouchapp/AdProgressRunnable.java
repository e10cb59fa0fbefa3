/*
 * Turns an ad progress callback into a percentage on the activity's countdown label, run on the UI
 * thread so the view can be touched.
 */
package com.syvelor.icouchapp;

class AdProgressRunnable implements Runnable {

    final GarveVoVideoListener listener;
    private final int totalDuration;
    private final int currentProgress;

    AdProgressRunnable(GarveVoVideoListener listener, int totalDuration, int currentProgress){
        super();
        this.listener = listener;
        this.totalDuration = totalDuration;
        this.currentProgress = currentProgress;
    }

    @Override
    public void run() {
        listener.activity.countDownView.bringToFront();
        int perc;
        // A zero total shows "0%" instead of dividing by zero.
        if(totalDuration == 0){
            perc = 0;
        } else {
            // Multiplying before dividing keeps precision, e.g. 7 of 30 gives 700/30 = 23 with
            // truncation, shown as "23%", where 7/30*100 would give 0.
            perc = (100*currentProgress)/totalDuration;
        }
        listener.activity.countDownView.setText(perc + "%");
    }
}
