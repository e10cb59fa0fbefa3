/*
 * Sends user profile values to a remote signup endpoint with HTTP GET requests. Each method builds
 * a URL from the app key stored under "spAppKey" in the "iCouchAppSDKSharedPref" preferences, the
 * token from Util.getUserToken and a numeric actid, then fetches the response through
 * Util.fetchResponse. setRegistrationId picks one of two request forms depending on whether a
 * token exists. For token-less users it also caches two values from the response back into the
 * same preferences. All exceptions are logged and swallowed, so callers see only null or false on
 * failure.
 */
package com.syvelor.icouchapp.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

public class UserDetailsApi {

	// set registration id
	public static String setRegistrationId(Context context, String registrationId) {
		
		// Stays null if anything throws before the fetch; otherwise holds the raw response text,
		// whatever it contains.
		String result = null;
		
		try {
			
			// When the app key has never been stored, getString falls back to "" and the URL
			// carries an empty key parameter.
			SharedPreferences iCouchAppSDKSharedPref = context.getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String token = Util.getUserToken(context);

			String url = "http://api.tvservice.example/web_api/api_signup.aspx?key=" + iCouchAppSDKSharedPref.getString("spAppKey", "");
			
			// A blank token sends actid=21 with the id as deviceid; a present token sends actid=3
			// with the token and the same id as androidid.
			if(Util.isBlank(token)) {
				url = url + "&actid=21" + "&deviceid=" + registrationId;
			} else {
				url = url + "&token=" + token + "&actid=3" + "&androidid=" + registrationId;
			}
			
			Logger.debug("UserDetailsApi::", "Set Registration ID URL: " + url);
			
			// Assigned before any parsing, so the caller still gets the raw response even if the
			// caching step below fails.
			result = Util.fetchResponse(url);
			
			Logger.debug("UserDetailsApi::", "Set Registration ID Response: " + result);

			// Cache the dummy tokens returned for users without a token
			if(Util.isBlank(token) && !Util.isBlank(result)) {
				
				// The inner try keeps a malformed or incomplete response from discarding result;
				// only the preference write is skipped.
				try {
					
					JSONObject jObj = new JSONObject(result);
					JSONObject dataObj = jObj.getJSONObject("data");
					
					String dummyTokenOld = dataObj.getString("TokenNumber");
					// The second cached value comes from the "Image" field of data, passed through
					// Util.stripAfterDot before storing.
					String dummyTokenNew = dataObj.getString("Image");
					dummyTokenNew = Util.stripAfterDot(dummyTokenNew);
					
					SharedPreferences.Editor iCouchAppSDKSharedPrefEditor = iCouchAppSDKSharedPref.edit();
					iCouchAppSDKSharedPrefEditor.putString("user_dummy_token_old", dummyTokenOld);
					iCouchAppSDKSharedPrefEditor.putString("user_dummy_token_new", dummyTokenNew);
					// commit writes both keys in one synchronous edit, so they are stored together
					// or not at all.
					iCouchAppSDKSharedPrefEditor.commit();
				
				} catch (Exception e) {
					Logger.error("UserDetailsApi::", e);
				}

			}
			
		} catch (IllegalStateException e) {
			Logger.error("UserDetailsApi::", e);
		} catch (Exception e) {
			Logger.error("UserDetailsApi::", e);
		}
		
		return result;
	}
	
	// set user location
	public static boolean setUserLocation(Context context, String city, String country) {
		
		boolean result = false;
		
		try {
			
			SharedPreferences iCouchAppSDKSharedPref = context.getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
			
			String token = Util.getUserToken(context);
			
			// city and country go through Util.urlEncode; the token and app key are appended as
			// they are.
			String url = "http://api.tvservice.example/web_api/api_signup.aspx?key=" + iCouchAppSDKSharedPref.getString("spAppKey", "") + "&actid=4" + "&token=" + token + "&city=" + Util.urlEncode(city) + "&country=" + Util.urlEncode(country);

			Logger.error("UserDetailsApi::", "Set User Location URL: " + url);
			
			String apiResult = Util.fetchResponse(url);
			
			Logger.error("UserDetailsApi::", "Set User Location Response: " + apiResult);
			
			JSONObject jObj = new JSONObject(apiResult);
			
			// getJSONObject throws a JSONException when "success" is missing or is not an object,
			// so that case ends in the catch and result stays false.
			if(jObj != null && jObj.getJSONObject("success") != null) {
				result = true;
			}
			
		} catch (IllegalStateException e) {
			Logger.error("UserDetailsApi::", e);
		} catch (Exception e) {
			Logger.error("UserDetailsApi::", e);
		}
		
		return result;
	}
	
    // set app version
    public static boolean setAppVersion(Context context, String appVersion) {
		
		boolean result = false;
		
		try {
			
			SharedPreferences iCouchAppSDKSharedPref = context.getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
			
			String token = Util.getUserToken(context);
			
			// actid=8 carries appVersion, appended without encoding.
			String url = "http://api.tvservice.example/web_api/api_signup.aspx?key=" + iCouchAppSDKSharedPref.getString("spAppKey", "") + "&actid=8" + "&token=" + token + "&appversion=" + appVersion;

			Logger.error("UserDetailsApi::", "Set App Version URL: " + url);
			
			String apiResult = Util.fetchResponse(url);
			
			Logger.error("UserDetailsApi::", "Set App Version Response: " + apiResult);
			
			JSONObject jObj = new JSONObject(apiResult);
			
			if(jObj != null && jObj.getJSONObject("success") != null) {
				result = true;
			}
			
		} catch (IllegalStateException e) {
			Logger.error("UserDetailsApi::", e);
		} catch (Exception e) {
			Logger.error("UserDetailsApi::", e);
		}
		
		return result;
	}
}
