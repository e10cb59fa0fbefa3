/*
 * Volley error callback for the app store data request; it only logs the error message under the
 * app's log tag and changes no state.
 */
package com.syvelor.icouchapp.bean;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.syvelor.icouchapp.util.Logger;

class AppStoreErrorListener implements Response.ErrorListener {
	final iCouchApp app;

	AppStoreErrorListener(iCouchApp app) {
		this.app = app;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug(iCouchApp.logTag, "Get App Store Data Response Error: " + error.getMessage());
	}
}
