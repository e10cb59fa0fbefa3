/*
 * Logs the Volley error message when sending the GCM registration id fails; the id itself stays
 * stored, because setGCMRegistrationId saves it before the request is made.
 */
package com.syvelor.icouchapp.bean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

/**
 * Supports Volley Library by providing
 * error listener for the GCM registration request
 * and defining the behavior on the error response
 */
class GcmIdErrorListener implements Response.ErrorListener {
    final iCouchApp app;

    GcmIdErrorListener(iCouchApp app) {
        this.app = app;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug(iCouchApp.logTag, "Set GCM Registration Id Response Error: " + error.getMessage());
    }
}
