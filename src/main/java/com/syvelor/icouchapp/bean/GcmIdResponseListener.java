/*
 * Handles the reply to the GCM signup request made by iCouchApp.sendGcmRegistrationId. The token
 * that request was built with tells which form was sent. Only when that token is blank, meaning no
 * user token existed, does it take two dummy tokens from the reply's data object and save them in
 * the SDK preference file.
 */
package com.syvelor.icouchapp.bean;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

/**
 * Supports Volley Library by providing
 * response listener for the GCM registration request;
 * stores the dummy tokens when no user token was sent
 */
class GcmIdResponseListener implements Response.Listener<JSONObject> {
    final iCouchApp app;
    private final String token;

    GcmIdResponseListener(iCouchApp app, String token) {
        this.app = app;
        this.token = token;
    }

    public void onGcmIdResponse(JSONObject response) {
        try {
            Logger.debug(iCouchApp.logTag, "Set GCM Registration Id URL Response: " + response.toString());
            // A non-blank token means the form with a user token was sent, and its reply is only
            // logged.
            if (Util.isBlank(token)) {
                // The inner catch means a reply without data, TokenNumber or Image saves nothing
                // and is only logged.
                try {
                    JSONObject jResponse = response.getJSONObject("data");
                    String dummyTokenOld = jResponse.getString("TokenNumber");
                    String dummyTokenNew = Util.stripAfterDot(jResponse.getString("Image"));

                    // Uses the same file name and mode 0 as iCouchApp, so the SDK's other readers
                    // of that file see these tokens.
                    final SharedPreferences pref = this.app.context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("user_dummy_token_old", dummyTokenOld);
                    editor.putString("user_dummy_token_new", dummyTokenNew);
                    editor.commit();
                } catch (Exception e) {
                    Logger.error(iCouchApp.logTag, e);
                }
            }
        } catch (Exception e) {
            Logger.error(iCouchApp.logTag, e);
        } catch (Error e) {
            Logger.error(iCouchApp.logTag, e);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        onGcmIdResponse(response);
    }
}
