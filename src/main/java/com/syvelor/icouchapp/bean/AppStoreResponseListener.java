/*
 * Volley success callback for the app store data request: onResponse casts the raw response to a
 * JSONObject, and handleAppStoreData logs it and stores it whole as app configuration through
 * AppConfigSaver. Any failure while saving is logged and swallowed.
 */
package com.syvelor.icouchapp.bean;

import com.android.volley.Response;

import org.json.JSONObject;

import com.syvelor.icouchapp.api.AppConfigSaver;
import com.syvelor.icouchapp.util.Logger;

class AppStoreResponseListener implements Response.Listener {
	final iCouchApp app;

	AppStoreResponseListener(iCouchApp app) {
		this.app = app;
	}
	
	public void handleAppStoreData(JSONObject object) {
		try {
			Logger.debug(iCouchApp.logTag, "Get App Store Data Response: " + object.toString());
			
			AppConfigSaver.saveAppConfig(app.context, object);
			Logger.debug(iCouchApp.logTag, "App Store Data Set");
			
		} catch (Exception e) {
			Logger.error(iCouchApp.logTag, e);
		}
	}
	
	@Override
	public void onResponse(Object response) {
		handleAppStoreData((JSONObject) response);
	}
}
