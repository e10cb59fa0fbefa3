/*
 * Copies a server configuration response into the "iCouchAppSDKSharedPref" preferences. The
 * response is read in two independent passes. The first maps the first element of the "app" array
 * onto preference keys, including two banner settings parsed from "and=" and "type=" segments and
 * two alias strings that switch ad kinds on or off. The second stores the popup text of Type 12
 * entries in the "message" array. Each pass has its own editor and commit, so a failure in one
 * pass does not stop the other. A null response writes nothing.
 */
package com.syvelor.icouchapp.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigSaver {

	public static void saveAppConfig(Context context, JSONObject responseJson) {
		if (responseJson != null) {
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
				SharedPreferences.Editor spEditor = null;
				// Any exception in this block skips the commit below, so none of the app-config
				// keys change on a partial parse.
				try {
					JSONArray appConfigArr = responseJson.getJSONArray("app");
					// org.json's getJSONArray throws rather than returning null when "app" is
					// missing, so the else branch runs only for an empty array.
					if (null != appConfigArr && appConfigArr.length() > 0) {
						JSONObject appConfigObject = appConfigArr.getJSONObject(0);
						if (null != appConfigObject) {
							int type = Util.parseInt(Util.getJsonString(appConfigObject, "PostType"));
							// A parsed PostType of 0 is stored as 2: "0" saves 2, while "3" saves
							// 3.
							if (type == 0) {
								type = 2;
							}
							spEditor = sharedPreferences.edit();
							spEditor.putString("GCMRegIdServer",
									Util.getJsonString(appConfigObject, "DeviceId"));
							spEditor.putString("appVersionUser",
									Util.getJsonString(appConfigObject, "UserVersion"));
							spEditor.putString("appVersionServer",
									Util.getJsonString(appConfigObject, "AppVersion"));
							spEditor.putString("appUpdateMsg",
									Util.getJsonString(appConfigObject, "Message"));
                            // The Critical string is reduced to a boolean by Util.isTrueFlag
                            // before it is stored as the mandatory-update flag.
                            boolean value = Util.isTrueFlag(Util.getJsonString(appConfigObject,
                                    "Critical"));
                            spEditor.putBoolean(
                                    "isAppUpdateMandatory",
                                    value);
							spEditor.putInt("chatSettignsType", type);
							spEditor.putString("appwarpApiKey",
									Util.getJsonString(appConfigObject, "AppwrapApiKey"));
							spEditor.putString("appwarpSecretKey",
									Util.getJsonString(appConfigObject, "AppwrapSecretKey"));
							spEditor.putString("bitlyUrl",
									Util.getJsonString(appConfigObject, "BitlyUrl"));
							spEditor.putString("contactEmail",
									Util.getJsonString(appConfigObject, "ContactEmailId"));
							spEditor.putString("fbPageUrl",
									Util.getJsonString(appConfigObject, "FacebookPageUrl"));
							spEditor.putString("twPageUrl",
									Util.getJsonString(appConfigObject, "TwitterPageUrl"));
							spEditor.putString("termsUrl",
									Util.getJsonString(appConfigObject, "TermsConditionsUrl"));
							spEditor.putString("liveStreamUrl",
									Util.getJsonString(appConfigObject, "FacebookAppId"));

							// Ad banner settings are carried in the FacebookAdvertismentAppId and FlurryAppId fields
							String adAndData = Util.getJsonString(appConfigObject, "FacebookAdvertismentAppId");
							// The segment Util.extractBetween returns after "and=" is the banner
							// id. A blank result disables the page banner.
							String adBannerCode = Util.extractBetween(adAndData, "and=");
							if (!Util.isBlank(adBannerCode)) {
								spEditor.putString("bottomPageAdBannerId", adBannerCode);
								spEditor.putBoolean("isAdBannerEnabledPage", true);
								String adBannerType = Util.extractBetween(adAndData, "type=");
								spEditor.putInt("bottomPageAdBannerType", Util.parseInt(adBannerType));
								Logger.debug("AdBanner", "Ad Bottom Page: id=" + adBannerCode + ", type="
										+ adBannerType + ", enabled");
							} else {
								// Writing explicit empty, false and 0 values overwrites a banner
								// left enabled by an earlier save.
								spEditor.putString("bottomPageAdBannerId", "");
								spEditor.putBoolean("isAdBannerEnabledPage", false);
								spEditor.putInt("bottomPageAdBannerType", 0);
								Logger.debug("AdBanner",
										"Ad Bottom Page: id=" + adBannerCode + ", disabled");
							}

							// The popup banner uses the same "and="/"type=" parsing, taken from
							// the FlurryAppId field.
							adAndData = Util.getJsonString(appConfigObject, "FlurryAppId");
							adBannerCode = Util.extractBetween(adAndData, "and=");
							if (!Util.isBlank(adBannerCode)) {
								spEditor.putString("bottomPopupAdBannerId", adBannerCode);
								spEditor.putBoolean("isAdBannerEnabledPopup", true);
								String adBannerType = Util.extractBetween(adAndData, "type=");
								spEditor.putInt("bottomPopupAdBannerType", Util.parseInt(adBannerType));
								Logger.debug("AdBanner", "Ad Bottom Popup: id=" + adBannerCode + "type="
										+ adBannerType + ", enabled");
							} else {
								spEditor.putString("bottomPopupAdBannerId", "");
								spEditor.putBoolean("isAdBannerEnabledPopup", false);
								spEditor.putInt("bottomPopupAdBannerType", 0);
								Logger.debug("AdBanner", "Ad Bottom Popup: id=" + adBannerCode
										+ ", disabled");
							}

							// adBannerCode is reused here for the AppLogo value. A value that is
							// not blank after trimming becomes the video alias and enables video
							// ads.
							adBannerCode = Util.getJsonString(appConfigObject, "AppLogo");
							if (!Util.isBlank(adBannerCode) && adBannerCode.trim().length() > 0) {
								spEditor.putString("garveVoAliasVideoPrograms", adBannerCode);
								spEditor.putBoolean("isVideoAdEnabled", true);
							} else {
								spEditor.putString("garveVoAliasVideoPrograms", "");
								spEditor.putBoolean("isVideoAdEnabled", false);
							}

							// The same enable-or-clear rule applies to the interstitial alias,
							// taken from TwitterConsumerKey.
							adBannerCode = Util.getJsonString(appConfigObject, "TwitterConsumerKey");
							if (!Util.isBlank(adBannerCode) && adBannerCode.trim().length() > 0) {
								spEditor.putString("garveVoAliasInterstitial", adBannerCode);
								spEditor.putBoolean("isInterstitialAdEnabled", true);
							} else {
								spEditor.putString("garveVoAliasInterstitial", "");
								spEditor.putBoolean("isInterstitialAdEnabled", false);
							}
							// All app-config keys are written together in this single commit.
							spEditor.commit();
						}
					} else {
						Logger.error("ProgramApi::", "crown array is null");
					}
				} catch (Exception e) {
					Logger.error("ProgramApi::", e);
				}

				// This pass is separate, so message text is still saved when the app block above
				// failed.
				try {
					spEditor = sharedPreferences.edit();
					JSONArray messaeArr = responseJson.getJSONArray("message");
					if (null != messaeArr) {
						for (int i = 0; i < messaeArr.length(); i++) {
							JSONObject msgObj = messaeArr.getJSONObject(i);
							// Only Type 12 entries are kept. With several such entries, each
							// overwrites the key and the last one wins.
							if (Util.parseInt(Util.getJsonString(msgObj, "Type")) == 12) {
								spEditor.putString("msgRegisterText",
										Util.decodeHtml(Util.getJsonString(msgObj, "Popup")));
							}
						}
					} else {
						Logger.error("ProgramApi::", "message array is null");
					}
				} catch (Exception e) {
					Logger.error("ProgramApi::", e);

				} finally {
					// The commit runs in finally, so popup text put before a failing entry is
					// still saved.
					spEditor.commit();
				}

			} catch (IllegalStateException e) {
				Logger.error("ProgramApi::", e);
			} catch (Exception e) {
				Logger.error("ProgramApi::", e);
			}
		}
	}
	
}
