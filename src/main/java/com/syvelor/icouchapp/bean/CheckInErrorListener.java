/*
 * Logs the Volley error message of a failed check-in request at debug level and does nothing else,
 * so a check-in that still fails after Volley's retry is simply lost.
 */
package com.syvelor.icouchapp.bean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

/**
 * Supports Volley Library by providing
 * error listener for the app check-in request
 * and defining the behavior on the error response
 */
class CheckInErrorListener implements Response.ErrorListener {
    final iCouchApp app;

    CheckInErrorListener(iCouchApp app) {
        this.app = app;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug(iCouchApp.logTag, "Set App CheckIn URL Response Error: " + error.getMessage());
    }
}
