/*
 * Logs the failure of the user-block status request; this path writes no blocked flag.
 */
package com.syvelor.icouchapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class UserBlockErrorListener implements Response.ErrorListener {

    final AppHome home;

    UserBlockErrorListener(AppHome home){
        super();
        this.home = home;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("AppHome::", "Get User Block Error: " + error.getMessage());
    }
}
