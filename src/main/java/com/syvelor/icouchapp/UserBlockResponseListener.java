/*
 * Reads the user-block flag from the response's "data" object and saves it through Util for the
 * application context.
 */
package com.syvelor.icouchapp;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

class UserBlockResponseListener implements Response.Listener {

    final AppHome home;

    UserBlockResponseListener(AppHome home){
        super();
        this.home = home;
    }

    public void handleUserBlockResponse(JSONObject response) {
        try {
            Logger.debug("AppHome::", "Get User Block Response: " + response.toString());
            // getJSONObject throws JSONException when "data" is missing or not an object; the
            // catch logs it and nothing is saved.
            JSONObject data = response.getJSONObject("data");
            if(data != null){
                // IsUserBlock is read as a string and interpreted by Util.isTrueFlag; a missing
                // key throws, so no flag is saved.
                boolean isUserBlock = Util.isTrueFlag(data.getString("IsUserBlock"));
                Util.saveUserBlocked(home.getApplicationContext(), isUserBlock);
            }
        } catch(Exception ex){
            Logger.error("AppHome::", ex);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The raw listener type delivers an Object, so the request must produce a JSONObject or
        // this cast throws.
        handleUserBlockResponse((JSONObject) response);
    }
}
