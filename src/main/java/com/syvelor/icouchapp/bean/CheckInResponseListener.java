/*
 * Logs the JSON reply to the check-in GET that iCouchApp.sendCheckIn sends; onResponse only
 * forwards to onCheckInResponse.
 */
package com.syvelor.icouchapp.bean;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

/**
 * Supports Volley Library by providing
 * response listener for the app check-in request
 * and defining the behavior on the response
 */
class CheckInResponseListener implements Response.Listener<JSONObject> {
    final iCouchApp app;

    CheckInResponseListener(iCouchApp app) {
        this.app = app;
    }

    public void onCheckInResponse(JSONObject response) {
        try {
            // Both Exception and Error are caught, so even a null response or a failing log call
            // never propagates back into Volley's response delivery.
            Logger.debug(iCouchApp.logTag, "Set App CheckIn URL Response: " + response.toString());
        } catch (Exception e) {
            Logger.error(iCouchApp.logTag, e);
        } catch (Error e) {
            Logger.error(iCouchApp.logTag, e);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        onCheckInResponse(response);
    }
}
