/*
 * Pushes user settings to the same signup endpoint as UserDetailsApi, one GET request per setting,
 * each told apart by its actid. Every method except setFacebookCredentials reads the app key from
 * shared preferences and the token from Util.getUserToken. It then fetches the response and
 * returns true only when the reply parses as JSON with a "success" object. Any exception,
 * including a null argument or an unparsable reply, is logged and turns into false.
 */
package com.syvelor.icouchapp.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvelor.icouchapp.bean.PushSettings;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

public class UserHomeApi {

	/**
	 * gender and age are sent as plain integers under actid=6; the method checks no range.
	 */
	public static boolean setUserDemographic(Context context, int gender, int age) {
		
		boolean result = false;
		
		try {
			
			SharedPreferences iCouchAppSDKSharedPref = context.getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
			
			String token = Util.getUserToken(context);
			
			String url = "http://api.tvservice.example/web_api/api_signup.aspx?key=" + iCouchAppSDKSharedPref.getString("spAppKey", "") + "&actid=6" + "&token=" + token + "&gender=" + gender + "&age=" + age;

			Logger.error("UserHomeApi::", "Set User Demographic URL: " + url);
			
			String apiResult = Util.fetchResponse(url);
			
			Logger.error("UserHomeApi::", "Set User Demographic Response: " + apiResult);
			
			JSONObject jObj = new JSONObject(apiResult);
			
			if(jObj != null && jObj.getJSONObject("success") != null) {
				result = true;
			}
			
		} catch (IllegalStateException e) {
			Logger.error("UserHomeApi::", e);
		} catch (Exception e) {
			Logger.error("UserHomeApi::", e);
		}
		
		return result;
	}
	
	/**
	 * A null pushSettings throws inside the try, so the method logs it and returns false.
	 */
	public static boolean setPushSettings(Context context, PushSettings pushSettings) {
		
		boolean result = false;
		
		try {
			
			SharedPreferences iCouchAppSDKSharedPref = context.getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
			
			String token = Util.getUserToken(context);
			
			// The three flags come from Util.boolToFlag. iu takes isUpdateEnabled, iq takes
			// isTimelineEnabled (the notifyQuestions field), and ia takes isAllEnabled (the
			// notifyAnswers field).
			String url = "http://api.tvservice.example/web_api/api_signup.aspx?key=" + iCouchAppSDKSharedPref.getString("spAppKey", "") + "&actid=10" + "&token=" + token + "&iu=" + Util.boolToFlag(pushSettings.isUpdateEnabled()) + "&iq=" + Util.boolToFlag(pushSettings.isTimelineEnabled()) + "&ia=" + Util.boolToFlag(pushSettings.isAllEnabled());

			Logger.error("UserHomeApi::", "Set Push Settings URL: " + url);
			
			String apiResult = Util.fetchResponse(url);
			
			Logger.error("UserHomeApi::", "Set Push Settings Response: " + apiResult);
			
			JSONObject jObj = new JSONObject(apiResult);
			
			if(jObj != null && jObj.getJSONObject("success") != null) {
				result = true;
			}
			
		} catch (IllegalStateException e) {
			Logger.error("UserHomeApi::", e);
		} catch (Exception e) {
			Logger.error("UserHomeApi::", e);
		}
		
		return result;
	}
	
	/**
	 * actid=13; name is URL-encoded, so spaces and symbols survive the query string.
	 */
	public static boolean setName(Context context, String name) {
		
		boolean result = false;
		
		try {
			
			SharedPreferences iCouchAppSDKSharedPref = context.getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String token = Util.getUserToken(context);

			// The token is not encoded, while the name is.
			String url = "http://api.tvservice.example/web_api/api_signup.aspx?key=" + iCouchAppSDKSharedPref.getString("spAppKey", "") + "&actid=13" + "&token=" + token + "&name=" + Util.urlEncode(name);
			
			Logger.debug("UserHomeApi::", "Set Name URL: " + url);
			
			String apiResult = Util.fetchResponse(url);
			
			Logger.debug("UserHomeApi::", "Set name Response: " + apiResult);
			
			JSONObject jObj = new JSONObject(apiResult);
			
			if(jObj != null && jObj.getJSONObject("success") != null) {
				result = true;
			}
			
		} catch (IllegalStateException e) {
			Logger.error("UserHomeApi::", e);
		} catch (Exception e) {
			Logger.error("UserHomeApi::", e);
		}
		
		return result;
	}
	
	/**
	 * Takes the app key and user id as arguments instead of reading preferences and the stored
	 * token, so it needs no Context; userId is sent as the token parameter.
	 */
	public static boolean setFacebookCredentials(String appKey, String userId, String userFbId, String userAccessToken, boolean notifyOnAppEvents) {
		
		boolean result = false;
		
		try {
			
			String url = "http://api.tvservice.example/web_api/api_signup.aspx?key=" + appKey + "&actid=14" + "&token=" + userId + "&fbid=" + userFbId + "&fbtoken=" + userAccessToken + "&fa=" + Util.boolToFlag(notifyOnAppEvents);
			
			// the access token is left out of the log
			Logger.debug("UserHomeApi::", "Set Facebook Credentials URL: " + url.substring(0, url.indexOf("&fbtoken=")));
			
			// The full URL, including fbtoken and the fa flag, goes to the server even though the
			// log line is cut at "&fbtoken=".
			String apiResult = Util.fetchResponse(url);
			
			Logger.debug("UserHomeApi::", "Set Facebook Credentials Response: " + apiResult);
			
			JSONObject jObj = new JSONObject(apiResult);
			
			// As in the other setters, a reply without a "success" object throws here and yields
			// false.
			if(jObj != null && jObj.getJSONObject("success") != null) {
				result = true;
			}
			
		} catch (IllegalStateException e) {
			Logger.error("UserHomeApi::", e);
		} catch (Exception e) {
			Logger.error("UserHomeApi::", e);
		}
		
		return result;
	}
}
