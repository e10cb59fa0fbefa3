/*
 * When the store-data request fails, logs the error message and still calls
 * AppHome.processStoreData, so the flow goes on the same way as after a response.
 */
package com.syvelor.icouchapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class StoreDataErrorListener implements Response.ErrorListener {

    final AppHome home;

    StoreDataErrorListener(AppHome home){
        super();
        this.home = home;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("AppHome::", "Get App Store Data Response Error: " + error.getMessage());
        home.processStoreData();
    }
}
