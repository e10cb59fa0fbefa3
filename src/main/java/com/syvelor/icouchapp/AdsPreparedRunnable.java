/*
 * Logs, on the UI thread, that the ad SDK reported its ads as ready; it changes no state.
 */
package com.syvelor.icouchapp;

import com.syvelor.icouchapp.util.Logger;

class AdsPreparedRunnable implements Runnable {

    final GarveVoVideoListener listener;

    AdsPreparedRunnable(GarveVoVideoListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug("GarveVoVideoActivity::", "Ads are prepared.");
    }
}
