/*
 * Saves the store-data JSON response as app configuration through AppConfigSaver, then continues
 * AppHome's flow through processStoreData.
 */
package com.syvelor.icouchapp;

import com.android.volley.Response;
import com.syvelor.icouchapp.api.AppConfigSaver;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONObject;

class StoreDataResponseListener implements Response.Listener {

    final AppHome home;

    StoreDataResponseListener(AppHome home){
        super();
        this.home = home;
    }

    public void handleStoreDataResponse(JSONObject response) {
        try {
            Logger.debug("AppHome::", "Get App Store Data Response: " + response.toString());
            AppConfigSaver.saveAppConfig(home, response);
            Logger.debug("AppHome::", "App Store Data Set");
        } catch(Exception ex){
            Logger.error("AppHome::", ex);
        } finally {
            // Runs in finally so processStoreData is called even when logging or saving throws,
            // matching the error listener's path.
            home.processStoreData();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The raw listener type delivers an Object; the cast to JSONObject sits outside the try,
        // so any other type throws ClassCastException here.
        handleStoreDataResponse((JSONObject) response);
    }
}
