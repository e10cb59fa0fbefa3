/*
 * Talks to the remote signup and image endpoints for a user account. Each public method builds a
 * GET query from the app key in the "iCouchAppSDKSharedPref" preferences plus its own arguments,
 * fetches the reply through Util.fetchResponse, and turns the JSON into a FeedItem, a code or a
 * flag. registerUser and connectViaFacebook share one flow: sign up, build the user through
 * parseUser, then either upload the given local photo under the returned token or delete the
 * server image. Most failures are logged and show up only as a null or false result.
 */
package com.syvelor.icouchapp.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvelor.icouchapp.bean.FeedItem;
import com.syvelor.icouchapp.bean.PushSettings;
import com.syvelor.icouchapp.util.FileUploader;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class RegisterApi {

	/**
	 * Returns null on a blank reply. Also returns null when parsing fails or the stripped Image
	 * value is blank, since user is never assigned on those paths. The token returned by the
	 * server, not the one sent, is used for the image step that follows.
	 */
	public final static FeedItem registerUser(Context context, String mobile, String name, String email, String photo) {
		FeedItem user = null;
		try{
			SharedPreferences sp = context.getApplicationContext()
													.getSharedPreferences("iCouchAppSDKSharedPref", 0);
			// With no stored registration id the request still goes out, with an empty deviceid.
			String gcmRegId = sp.getString("GCMRegIdPhone", "");
			String dummyToken = Util.getDummyTokenNew(context);
			StringBuffer url = new StringBuffer("http://api.service.example/web_api/api_signup.aspx?key=");
			url.append(sp.getString("spAppKey", ""));
			url.append("&token=" + dummyToken);
			url.append("&actid=2");
			url.append("&mobile=" + mobile);
			// Only name and email pass through Util.urlEncode; mobile and deviceid are appended as
			// given.
			url.append("&name=" + Util.urlEncode(name));
			url.append("&email=" + Util.urlEncode(email));
			url.append("&deviceid=" + gcmRegId);
			url.append("&regvia=1");

			String reqURL = url.toString();
			Logger.debug("RegisterApi::", "Registration URL: " + reqURL);
			String resp = Util.fetchResponse(reqURL);
			Logger.debug("RegisterApi::", "Registration Response: " + resp);
			if (Util.isBlank(resp)) {
				return null;
			}
			JSONObject json = new JSONObject(resp);
			if (json != null) {
				// getString throws when Image or TokenNumber is missing. The outer Exception
				// handler catches that, so the method returns null.
				String imgName = Util.stripAfterDot(json.getString("Image"));
				String token = json.getString("TokenNumber");
				if (!Util.isBlank(imgName)) {
					// Users built here always carry regViaServer true and an empty regError.
					user = parseUser(json, imgName, token, true, "");
					// A non-blank local path is uploaded under the name from user.getFooter();
					// otherwise the server image named by the unstripped Image value is deleted.
					if (!Util.isBlank(photo)) {
						//upload image
						uploadProfileImage(context, token, photo, user.getFooter());
					}
					else {
						//remove the image
						removeProfileImage(context, token, json.getString("Image"));
					}
				}
				else {
					Logger.info("RegisterApi::", "Invalid User Token");
				}
			}
		}
		catch(IllegalStateException ise){
			Logger.error("RegisterApi::", ise);
		}
		catch(Exception ex){
			Logger.error("RegisterApi::", ex);
		}
		catch(Error ex){
			Logger.error("RegisterApi::", ex);
		}
		return user;
	}

	/**
	 * Same flow as registerUser, but with actid 23, the Facebook id, and a username that falls
	 * back to name when blank. The account record is read from a nested "data" object.
	 */
	public final static FeedItem connectViaFacebook(Context context, String name, String username, 
													String email, String fbId, String fbImage){
		FeedItem user = null;
		boolean success = false;
		String errMsg = "";
		
		try{
			if (Util.isBlank(username)) {
				username = name;
			}
			
			SharedPreferences sp = context.getApplicationContext()
											.getSharedPreferences("iCouchAppSDKSharedPref", 0);
			String gcmRegId = sp.getString("GCMRegIdPhone", "");
			String dummyToken = Util.getDummyTokenNew(context);
			StringBuffer url = new StringBuffer("http://api.service.example/web_api/api_signup.aspx?key=");
			url.append(sp.getString("spAppKey", ""));
			url.append("&token=" + dummyToken);
			url.append("&actid=23");
			url.append("&username=" + Util.urlEncode(username));
			url.append("&name=" + Util.urlEncode(name));
			url.append("&email=" + Util.urlEncode(email));
			url.append("&facebookid=" + fbId);
			url.append("&deviceid=" + gcmRegId);
			url.append("&regvia=1");

			String reqURL = url.toString();
			Logger.debug("RegisterApi::", "ConnectViaFB URL: " + reqURL);
			String resp = Util.fetchResponse(reqURL);
			Logger.debug("RegisterApi::", "ConnectViaFB Response: " + resp);
			
			if (Util.isBlank(resp)) {
				return null;
			}
			JSONObject json = new JSONObject(resp);
			// This inner try separates a bad data record from a server error. When "data" or its
			// fields are missing, the reply's "error" object is read and a FeedItem(success,
			// message) is returned instead of null. success is still false then, unless the
			// exception came from the image step after parsing.
			try {
				JSONObject dataJson = json.getJSONObject("data");
				String imgName = Util.stripAfterDot(dataJson.getString("Image"));
				String token = dataJson.getString("TokenNumber");
				if (!Util.isBlank(imgName)) {
					success = true;
					user = parseUser(dataJson, imgName, token, true, "");
					if (!Util.isBlank(fbImage)) {
						//upload image
						uploadProfileImage(context, token, fbImage, user.getFooter());
					}
					else {
						//remove the image
						removeProfileImage(context, token, dataJson.getString("Image"));
					}
				}
				else {
					Logger.info("RegisterApi::", "Invalid User Token");
				}
			} catch (Exception ex) {
				Logger.error("RegisterApi::", ex);
				try {
					JSONObject errorJson = json.getJSONObject("error");
					errMsg = Util.getJsonString(errorJson, "message");
					return new FeedItem(success, errMsg);
				} catch(Exception ex1) {
					Logger.error("RegisterApi::", ex1);
				}
			}
		}
		catch(IllegalStateException ise){
			Logger.error("RegisterApi::", ise);
		}
		catch(Exception ex){
			Logger.error("RegisterApi::", ex);
		}
		catch(Error ex){
			Logger.error("RegisterApi::", ex);
		}
		
		return user;
	}
	
	/**
	 * Returns null for a null object. DOB and Gender go through Util.parseInt, and the three push
	 * flags go through Util.isTrueFlag into one PushSettings. Only Error is caught here, so
	 * exceptions from the helpers or the constructor reach the caller's handlers.
	 */
	private final static FeedItem parseUser(JSONObject dataJson, String imageName, String tokenNumber, 
															 boolean regViaServer, String regError){
		FeedItem user = null;
		try{
			if (dataJson != null) {
				int dob = Util.parseInt(Util.nullToEmpty(Util.getJsonString(dataJson, "DOB")));
				int gender = Util.parseInt(Util.getJsonString(dataJson, "Gender"));
				PushSettings pushSettings = new PushSettings(Util.isTrueFlag(Util.getJsonString(dataJson, "IsUpdates")),
															Util.isTrueFlag(Util.getJsonString(dataJson, "IsQuizzes")),
															Util.isTrueFlag(Util.getJsonString(dataJson, "IsAll"))); 
				user = new FeedItem(imageName, tokenNumber, Util.decodeHtml(Util.getJsonString(dataJson, "Name")),
											Util.nullToEmpty(Util.getJsonString(dataJson, "Email")),
											Util.nullToEmpty(Util.getJsonString(dataJson, "Mobile")),
											Util.nullToEmpty(Util.getJsonString(dataJson, "Image")),
											dob, gender, pushSettings, regViaServer, regError, 
											Util.nullToEmpty(Util.getJsonString(dataJson, "TwitterHandle")));
			}
		}
		catch(Error ex){
			Logger.error("RegisterApi::", ex);
		}
		return user;
	}

	/**
	 * Sends no token, only the key and mobile, and reads data.code from the reply. Returns null on
	 * a blank reply or when "data" or "code" is missing, because the getters throw and the
	 * handlers leave smsCode null.
	 */
	public final static String getVerificationCode(Context context, String mobile) {
		String smsCode = null;
		try{
			SharedPreferences sp = context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
			StringBuffer url = new StringBuffer("http://api.service.example/web_api/api_signup.aspx?key=");
			url.append(sp.getString("spAppKey", ""));
			url.append("&actid=1");
			url.append("&mobile=" + mobile);

			String reqURL = url.toString();
			Logger.debug("RegisterApi::", "Get Verification Code URL: " + reqURL);
			String resp = Util.fetchResponse(reqURL);
			Logger.debug("RegisterApi::", "Get Verification Code Response: " + resp);
			if (Util.isBlank(resp)) {
				return null;
			}
			JSONObject json = new JSONObject(resp);
			JSONObject dataJson = json.getJSONObject("data");
			smsCode = dataJson.getString("code");

		}
		catch(IllegalStateException ise){
			Logger.error("RegisterApi::", ise);
		}
		catch(Exception ex){
			Logger.error("RegisterApi::", ex);
		}
		return smsCode;
	}

	/**
	 * Streams the file at path img to the upload endpoint under the token userId. name serves both
	 * as the query's name and as the first two FileUploader arguments. Only a missing file is
	 * caught here; anything else FileUploader throws reaches the caller.
	 */
	public final static void uploadProfileImage(Context context, String userId, String img, String name) {
		try{
			SharedPreferences sp = context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
			File imgFile = new File(img);
			FileInputStream fis = new FileInputStream(imgFile);
			
			StringBuffer url = new StringBuffer("http://api.service.example/apps_media/imageupload.aspx?key=");
			url.append(sp.getString("spAppKey", ""));
			url.append("&token=" + userId);
			url.append("&actid=6&image=-1");
			url.append("&name=" + name);

			String reqURL = url.toString();
			Logger.debug("RegisterApi::", "Upload profile image url: " + reqURL);

			FileUploader fu = new FileUploader(reqURL, name, name, "");
			fu.uploadStream(fis);
			Logger.debug("RegisterApi::", "Upload profile image finished");
		}
		catch(FileNotFoundException fnfe){
			Logger.error("RegisterApi::", fnfe);
		}
	}

	/**
	 * Returns true only when the reply parses and holds a "success" object. getJSONObject throws
	 * when that key is absent or not an object, which lands in the inner catch and leaves false.
	 */
	public final static boolean removeProfileImage(Context context, String userId, String img) {
		boolean success = false;
		try{
			SharedPreferences sp = context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
			StringBuffer url = new StringBuffer("http://api.service.example/apps_media/imageupload.aspx?key=");
			url.append(sp.getString("spAppKey", ""));
			url.append("&actid=3");
			url.append("&token=" + userId);
			url.append("&name=" + img);
			url.append("&image=-1");

			String reqURL = url.toString();
			Logger.error("RegisterApi::", "Remove Profile Image URL: " + reqURL);
			String resp = Util.fetchResponse(reqURL);
			Logger.error("RegisterApi::", "Remove Profile Image Response: " + resp);
			//success
			if (!Util.isBlank(resp)) {
				try {
					JSONObject json = new JSONObject(resp);
					if (json != null && json.getJSONObject("success") != null) {
						success = true;
					}
				} catch(Exception ex) {
					Logger.error("RegisterApi::", ex);
				}
			}
		}
		catch(IllegalStateException ise){
			Logger.error("RegisterApi::", ise);
		}
		catch(Exception ex){
			Logger.error("RegisterApi::", ex);
		}
		return success;
	}
	
	/**
	 * Copies the resource at url into filePath and returns true only after every byte has been
	 * written and flushed. Any failure on the way leaves false.
	 */
	public final static boolean downloadImage(String url, String filePath){
	    int count;
	    boolean success = false;
	    InputStream input = null;
	    OutputStream output = null;
	    try {
	    	Logger.debug("RegisterApi::", "Download image url: " + url);	    	
	        URL imageUrl = new URL(url);

	        URLConnection connection = imageUrl.openConnection();
	        connection.connect();

	        // download the file with buffer of 1KB
	        input = new BufferedInputStream(imageUrl.openStream());
	        output = new FileOutputStream(filePath);

	        byte data[] = new byte[1024];

	        long total = 0;

	        // read returns -1 at end of stream. A read may fill fewer than 1024 bytes, so only the
	        // first count bytes of the buffer are written.
	        while ((count = input.read(data)) != -1) {
	            total += count;
	            // writing data to file
	            output.write(data, 0, count);
	        }

	        // flushing output stream
	        output.flush();
	        success = true;
	    } catch (Exception e) {
	    	Logger.error("RegisterApi::", e);
	    } finally {
	        try {
				output.close();
				input.close();
			} catch (Exception e) {
				Logger.error("RegisterApi::", e);
			}
	    }
	    return success;
	}
}
