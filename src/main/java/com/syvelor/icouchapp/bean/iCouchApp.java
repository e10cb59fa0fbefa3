/*
 * Acts as the SDK's process-wide hub. initialize stores the context and configuration in the
 * preference file iCouchAppSDKSharedPref and requests master data; after that, every network call
 * goes through one lazily built Volley queue. Activity lifecycle hooks feed two separate signals:
 * a stored foreground flag from pause and resume, and a server check-in or check-out from start
 * and stop. Incoming push extras are routed by actid to transparent activities, a dialog or
 * ChatRoomFragment, mostly only while the stored flags show the app or a chat room is active.
 * initialize must run first, because nearly every method uses the context it sets.
 */
package com.syvelor.icouchapp.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syvelor.icouchapp.AppHome;
import com.syvelor.icouchapp.ProgHome;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.TransparentNotificationPage;
import com.syvelor.icouchapp.TransparentNotifyTimelinePage;
import com.syvelor.icouchapp.api.NotificationParser;
import com.syvelor.icouchapp.api.TimelineApi;
import com.syvelor.icouchapp.timeline2.ChatRoomFragment;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;
import com.syvelor.icouchapp.volley.LruBitmapCache;
import com.norvonia.android.sdk.NorvoNiaAPI;
import com.norvonia.android.sdk.exceptions.NorvoNiaMetaDataNotFoundException;
import com.norvonia.android.sdk.exceptions.NorvoNiaPermissionsNotSatisfied;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton entry point of the SDK: holds the configuration,
 * the Volley request queue and the check-in state
 */
public class iCouchApp {
    // Singleton Instance
    private static iCouchApp instance;
    // Singleton Members
    Context context;
    /**
     * Starts as a default AppConfig from the private constructor and is replaced on every
     * initialize call.
     */
    private AppConfig config;
    /**
     * Created on first use by getRequestQueue; cancelPendingRequests leaves it null rather than
     * creating it.
     */
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Cached lazily by saveCheckIn and fetchAppMasters; the other methods open the same file by
     * name each time, so they read the same data.
     */
    private SharedPreferences preferences;
    // Logging Tag
    static String logTag = "iCouchApp";
    /**
     * lastCheckIn and appRunning hold the two-step state that updateCheckIn reads; appRunning
     * starts true, so the very first activityStarted already sends a check-in.
     */
    private static boolean lastCheckIn = true;
    private static boolean appRunning = true;

    /**
     * Private, so getInstance is the only way to obtain the object; the default config lasts only
     * until initialize.
     */
    private iCouchApp() {
        config = new AppConfig();
    }

    /**
     * Singleton Instance
     */
    public static synchronized iCouchApp getInstance() {
        // Lazy creation inside a synchronized method means concurrent first callers still share
        // one instance.
        if (instance == null)
            instance = new iCouchApp();
        return instance;
    }

    /**
     * Returns null until initialize has stored the context.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Adds the @param request to the request queue with the default tag
     */
    public void addToRequestQueue(Request request) {
        // 45 second timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1));
        // With a backoff multiplier of 1, Volley doubles the timeout for the retry, so the second
        // attempt may wait 90 seconds. The shared logTag lets cancelPendingRequests(logTag) drop
        // every request queued through this overload.
        request.setTag(logTag);
        getRequestQueue().add(request);
    }

    /**
     * Adds the @param request to the request queue
     * with the given @param tag, or the default tag if it is empty
     */
    public void addToRequestQueue(Request request, String tag) {
        // 45 second timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1));
        // TextUtils.isEmpty treats null and an empty tag alike, so both fall back to logTag;
        // fetchAppMasters passes rTagAppHome so its request can be cancelled on its own.
        request.setTag(TextUtils.isEmpty(tag) ? logTag : tag);
        getRequestQueue().add(request);
    }

    /**
     * Cancels all the pending requests with the given tag
     */
    public void cancelPendingRequests(Object tag) {
        // Checks the field instead of calling getRequestQueue, so cancelling before any request
        // was queued creates no queue and does nothing.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Marks the app as not in the foreground
     */
    public void activityPaused() {
        // Only writes the local checkInApp flag that dispatchPush reads; unlike activityStopped,
        // it makes no server call.
        try {
            saveCheckIn(false);
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    /**
     * Marks the app as in the foreground
     */
    public void activityResumed() {
        // Sets checkInApp so that push types 1, 5, 32 and 34 show their in-app UI while an
        // activity is resumed.
        try {
            saveCheckIn(true);
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    /**
     * Updates the app check-in state when an activity starts
     */
    public void activityStarted() {
        // Goes through updateCheckIn, which uses the previous call to decide whether the server
        // hears about this one.
        try {
            updateCheckIn(true);
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    /**
     * Updates the app check-in state when an activity stops
     */
    public void activityStopped() {
        // Pairs with activityStarted; updateCheckIn decides when a check-out is actually sent.
        try {
            updateCheckIn(false);
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    /**
     * Stores the foreground flag @param checkIn
     */
    private void saveCheckIn(boolean checkIn) {
        try {
            // Opened lazily because the context is only known after initialize.
            if (preferences == null) {
                preferences = context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("checkInApp", checkIn);
            // commit writes synchronously, so the flag is stored before the method returns and a
            // push handled right after sees it.
            editor.commit();
            Logger.debug("AppCheckIn", "App checkin set to " + checkIn);
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    /**
     * Sends a check-in or check-out to the server when two
     * consecutive calls agree on the running state
     */
    private void updateCheckIn(boolean isAppRunning) {
        try {
            // Trace from the start state appRunning=true. Starting A gives last=true,
            // running=true, so a check-in is sent and running resets to false. Starting B before A
            // stops gives last=false, running=true and sends nothing. Stopping A gives last=true,
            // running=false, again nothing. Stopping B gives last=false, running=false, so a
            // check-out is sent and running becomes true. Overlapping activities thus yield one
            // check-in and one check-out.
            lastCheckIn = appRunning;
            appRunning = isAppRunning;
            Logger.debug(logTag, "last Checkin: " + lastCheckIn);
            Logger.debug(logTag, "isAppRunning: " + appRunning);
            if (lastCheckIn && appRunning) {
                Logger.debug(logTag, "App checkin: true");
                sendCheckIn(true);
                // Setting appRunning to false here makes a following stop send the check-out at
                // once, while a following start sends nothing.
                appRunning = false;
            } else if (!lastCheckIn && !appRunning) {
                Logger.debug(logTag, "App checkin: false");
                sendCheckIn(false);
                // After a check-out, the next start sends a check-in, while a further stop sends
                // nothing.
                appRunning = true;
            }
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    /**
     * It is used to send checkIn or checkOut
     * by the @param checkIn
     */
    private void sendCheckIn(boolean checkIn) {
        try {
            // The old user token is preferred, then the stored dummy old token; with neither, no
            // request is sent and the server never learns of this state change.
            String token = Util.getOldUserToken(this.context);
            if (Util.isBlank(token)) { // Old token is blank
                // Try getting the dummy old token
                token = Util.getDummyTokenOld(this.context);
                if (Util.isBlank(token)) {
                    Logger.debug(logTag, "User token was empty");
                    return;
                }
            }
            SharedPreferences pref = this.context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
            // Building the URL for Checkin
            Uri.Builder uriBuilder = Uri.parse("http://api.example/apps/activity.aspx").buildUpon();
            // Key and store id are the values saveConfig stored; if they were never saved, the
            // empty defaults are sent.
            uriBuilder.appendQueryParameter("key", pref.getString("spAppKey", ""));
            uriBuilder.appendQueryParameter("token", token);
            uriBuilder.appendQueryParameter("actid", "2");
            uriBuilder.appendQueryParameter("scheduleId", "-1");
            uriBuilder.appendQueryParameter("storeid", pref.getString("spAppStoreId", ""));
            // checkin is the only parameter that differs between check-in and check-out; its value
            // comes from Util.boolToFlag.
            uriBuilder.appendQueryParameter("checkin", Util.boolToFlag(checkIn));
            Logger.debug(logTag, "Set App CheckIn URL: " + uriBuilder.toString());
            // A null request body makes this a plain GET; both listeners only log the outcome.
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null,
                    new CheckInResponseListener(this), new CheckInErrorListener(this));
            // getInstance() returns this same object, because the constructor is private and only
            // getInstance creates one.
            getInstance().addToRequestQueue(req);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Backs the iCouchApp singleton implementation
     * by the request queue member for Volley
     */
    public RequestQueue getRequestQueue() {
        // Built on first use from the context set by initialize, so no request may be queued
        // before initialize.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this.context);
        }
        return requestQueue;
    }

    /**
     * Backs the iCouchApp singleton implementation
     * by the image loader member object for Volley
     */
    public ImageLoader getImageLoader() {
        // Called for its side effect: it makes sure requestQueue is set before the field is handed
        // to the ImageLoader.
        getRequestQueue();
        if (imageLoader == null) {
            // Created only once, so all callers share one bitmap cache.
            imageLoader = new ImageLoader(this.requestQueue, new LruBitmapCache());
        }
        return imageLoader;
    }

    /**
     * Saves the configuration into the shared preferences
     */
    private void saveConfig(AppConfig config) {
        try {
            // With the app name Demo, these become Demo/Demo Images and Demo/Demo Profile Picture.
            String mediaDir = config.getAppName() + "/" + config.getAppName() + " Images";
            String mediaDirProfileImage = config.getAppName() + "/" + config.getAppName() + " Profile Picture";
            String strFbRegister = context.getResources().getString(R.string.str_fb_reg_fb_icouchapp);
            // The share text is the resource string passed through Util.replaceText with the key
            // appName and the configured app name.
            String strSharePopup = Util.replaceText(context.getResources().getString(R.string.str_share_popup_icouchapp), "appName",
                    config.getAppName());
            // Override the app key with the fixed one
            config.setAppKey("YOUR_APP_KEY");
            SharedPreferences pref = this.context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
            // Update the sharedPreferences
            SharedPreferences.Editor editor = pref.edit();
            // App Name Settings
            editor.putString("spAppName", config.getAppName());
            // App Key Settings
            editor.putString("spAppKey", config.getAppKey());
            // App Store Id Settings
            editor.putString("spAppStoreId", config.getStoreId());
            // Flurry App Id Settings
            editor.putString("spFlurryAppId", config.getFlurryAppId());
            // Chat Program Id Settings
            editor.putString("spChatProgId", config.getChatProgId());
            // Chat Schedule Id Settings
            editor.putString("spChatScheduleId", config.getChatScheduleId());
            // Chat Room Id Settings
            editor.putString("spChatRoomId", config.getChatRoomId());
            // Register with FB Settings
            editor.putString("spStrRegFb", strFbRegister);
            // Sharer Popup Settings
            editor.putString("spStrSharePopup", strSharePopup);
            // Images Directory Settings
            editor.putString("spMediaDirImage", mediaDir);
            // Profile Image Settings
            editor.putString("spMediaDirProfileImage", mediaDirProfileImage);
            // All entries land in one commit. A failure before this point leaves the earlier
            // stored values in place, and initialize still goes on to fetchAppMasters.
            editor.commit();
        } catch (Exception e) {
            Logger.debug(logTag, "Configuration failed: " + e);
        }
    }

    /**
     * Handles the push notification extras received from GCM
     */
    public void handlePushNotification(Context context, Intent intent) {
        try {
            // An intent without extras is ignored.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Logger.debug(logTag, "Bundle: " + bundle);
                // actid selects the handler; Util.parseInt decides how a missing or non-numeric
                // value is read, and any value not listed in isSupportedPushType is dropped.
                int pushType = Util.parseInt(bundle.getString("actid"));
                if (isSupportedPushType(pushType)) {
                    dispatchPush(context, bundle, pushType);
                    Logger.debug(logTag, "Push Type: " + pushType);
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    /**
     * Checks whether the push type is one that is handled
     */
    private boolean isSupportedPushType(int pushType) {
        // Lists exactly the actid values that dispatchPush has a branch for.
        return (pushType == 1 || pushType == 32
                || pushType == 4 || pushType == 5
                || pushType == 8 || pushType == 6
                || pushType == 34);
    }

    /**
     * Routes one push by type. Types 1 and 32 open TransparentNotificationPage, 34 opens
     * TransparentNotifyTimelinePage, 5 shows a dialog, and 4, 6 and 8 update ChatRoomFragment. UI
     * types need checkInApp to be true, and chat types need checkInChatRoom or checkInLiveChatRoom
     * to be true; otherwise the push is dropped and nothing is shown.
     */
    private void dispatchPush(Context context, Bundle bundle, int pushType) {
        try {
            AppNotification notification = null;
            Message message = null;
            boolean isAppChecked = false;
            // Header and body default to empty strings for the branches that never set them.
            String header = "", body = "";
            SharedPreferences pref = context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
            // Depending on the Push Type Do the things needed
            if ((pushType == 1) || (pushType == 32)) {
                // Util.isValidPrefs decides from the push type and the preferences whether
                // notification types are handled; when it fails, only a debug line is logged.
                if (Util.isValidPrefs(context, pushType, pref)) {
                    // Types 1 and 32 carry a single JSON object under noti.
                    notification = NotificationParser.parseNotification(new JSONObject(bundle.getString("noti")));
                    if (notification != null) {
                        // saveCheckIn writes this flag, so the transparent page only appears
                        // between activityResumed and activityPaused.
                        isAppChecked = pref.getBoolean("checkInApp", false);
                        if (isAppChecked) {
                            Logger.debug(logTag, "App is in foreground");
                            try {
                                // Launching Transparent Activity
                                Intent localIntent = new Intent(context, TransparentNotificationPage.class);
                                // Need to set some flags when calling from a Non-UI Component
                                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.putExtra("com.syvelor.icouchapp.Notification", notification);
                                context.startActivity(localIntent);
                            } catch (Exception e) {
                                // A launch failure is logged here, so it does not reach the outer
                                // catch.
                                Logger.error(logTag, e);
                            }
                        }
                    }
                } else
                    Logger.debug(logTag, "App Notification Setting is off");
            } else if (pushType == 4) {
                // The message is parsed before the chat check-in test, so a malformed feed reaches
                // the outer catch even when no chat room is open.
                message = Util.parseMessage(new JSONObject(bundle.getString("feed")));
                if (message != null)
                    if (pref.getBoolean("checkInChatRoom", false) || pref.getBoolean("checkInLiveChatRoom", false))
                        // Sending the parsed Message to the ChatRoomFragment
                        // If it is checked in else discarded
                        ChatRoomFragment.postChatMessage(message);
                    else Logger.debug(logTag, "Feed discarded, as checkin is false");
            } else if (pushType == 5) {
                isAppChecked = pref.getBoolean("checkInApp", false);
                if (isAppChecked) {
                    Logger.debug(logTag, "App is in foreground");
                    // Util.isTrueFlag turns isblock into a boolean for the dialog; the text is
                    // read from the capitalised Message key, while type 34 reads lowercase
                    // message.
                    boolean isBlock = Util.isTrueFlag(bundle.getString("isblock"));
                    body = Util.decodeHtml(bundle.getString("Message"));
                    // Shows the popup dialog with an empty header
                    Util.showBlockedMessage(context, "", body, isBlock);
                }
            } else if (pushType == 6) {
                if (pref.getBoolean("checkInChatRoom", false) || pref.getBoolean("checkInLiveChatRoom", false)) {
                    // feedid names the chat message whose like count is replaced by the parsed
                    // likecount.
                    ChatRoomFragment.pushLikeCount(bundle.getString("feedid"),
                            Util.parseLong(bundle.getString("likecount")));
                }
            } else if (pushType == 8) {
                // The message is marked deleted for everyone only while a chat room is checked in.
                if (pref.getBoolean("checkInChatRoom", false) || pref.getBoolean("checkInLiveChatRoom", false))
                    ChatRoomFragment.showDeleteForEveryone(bundle.getString("feedid"));
            } else if (pushType == 34) {
                if (Util.isValidPrefs(context, pushType, pref)) {
                    // Unlike types 1 and 32, noti is a JSON array here and only its first element
                    // is parsed; an empty array throws, and the outer catch drops the push.
                    JSONArray jsonArray = new JSONArray(bundle.getString("noti"));
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    TimelineFeed feed = TimelineApi.parseFeed(jsonObject);
                    if (feed != null) {
                        header = Util.decodeHtml(bundle.getString("Header"));
                        body = Util.decodeHtml(bundle.getString("message"));
                        isAppChecked = pref.getBoolean("checkInApp", false);
                        if (isAppChecked) {
                            Logger.debug(logTag, "App is in foreground");
                            try {
                                // Launching Transparent Activity
                                Intent localIntent = new Intent(context, TransparentNotifyTimelinePage.class);
                                // Need to set some flags when calling from a Non-UI Component
                                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.putExtra("com.syvelor.icouchapp.TimelineFeed", feed);
                                // The Header extra is attached only when the decoded header is not
                                // blank.
                                if (!Util.isBlank(header))
                                    localIntent.putExtra("Header", header);
                                context.startActivity(localIntent);
                            } catch (Exception e) {
                                Logger.error(logTag, e);
                            }
                        }
                    }
                } else
                    Logger.debug(logTag, "App Notification Setting is off");
            }
        } catch (Exception e) {
            // Any JSON or lookup failure in a branch ends here, so a bad push is logged and
            // dropped without reaching the caller.
            Logger.debug(logTag, e.getMessage());
        }
    }

    /**
     * Getting the mandatory information as input parameters which will be
     * needed for performing the initialization of the SDK.
     *
     * @param context   Application Context
     * @param appName   User Application Name
     * @param appKey    User Application Key
     * @param storeId   Store Id
     * @param chatProgId Program associated with Chat
     */
    public void initialize(Context context, String appName, String appKey, String storeId, String flurryAppId, String chatProgId, String chatScheduleId) {
        // The context must be assigned before anything else, because saveConfig and
        // fetchAppMasters both read it.
        try {
            // First setting the context
            this.context = context;
            // Initializing the App Config with Constructor
            config = new AppConfig(appName, appKey, storeId, flurryAppId, chatProgId, chatScheduleId);
            // Now saving internal entries
            saveConfig(config);
            // Runs even when saveConfig caught an error; the request then uses whatever key and
            // store id were stored before.
            fetchAppMasters();
        } catch (Exception e) {
            Logger.debug(logTag, "Initialization failed: " + e);
        }
    }

    /**
     * Requests the app store master data
     */
    private void fetchAppMasters() {
        try {
            if (preferences == null) {
                preferences = context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
            }
            // Defining token variable
            String token = Util.getUserToken(this.context);
            if (Util.isBlank(token)) { // Token is blank
                // Try getting the dummy new token
                final String dummyToken = Util.getDummyTokenNew(this.context);
                if (Util.isBlank(dummyToken))
                    token = "-1";
                else token = dummyToken;
            }
            // Building the URL for App Store Master Data
            Uri.Builder uriBuilder = Uri.parse("http://api.example/web_api/api_masters.aspx").buildUpon();
            uriBuilder.appendQueryParameter("key", preferences.getString("spAppKey", ""));
            uriBuilder.appendQueryParameter("token", token);
            uriBuilder.appendQueryParameter("actid", "3");
            uriBuilder.appendQueryParameter("storeid", preferences.getString("spAppStoreId", ""));
            Logger.debug(logTag, "Get App Store Data Url: " + uriBuilder.toString());
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null,
                    new AppStoreResponseListener(this), new AppStoreErrorListener(this));
            // Tagged rTagAppHome so it can be cancelled separately from the other requests; the
            // reply goes to AppStoreResponseListener.
            getInstance().addToRequestQueue(req, "rTagAppHome");
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Stores the GCM registration id and sends it to the server
     */
    public void setGCMRegistrationId(String gcmRegID) {
        try {
            Logger.debug(logTag, "setGCMRegId Called");
            // A blank id is only logged at info level; nothing is stored or sent.
            if (!Util.isBlank(gcmRegID)) {
                SharedPreferences.Editor editor = this.context.getSharedPreferences("iCouchAppSDKSharedPref", 0).edit();
                // Saving the Gcm Id on local memory
                editor.putString("GCMRegIdPhone", gcmRegID);
                // Committed before the server call, so the id stays stored even if the request
                // fails.
                editor.commit();
                // Now performing server call to set regId
                sendGcmRegistrationId(gcmRegID);
            } else Logger.info(logTag, "Invalid GCM Registration Id");
        } catch (Exception e) {
            Logger.debug(logTag, "" + e);
        }
    }

    /**
     * Purpose of this method is to set GcmId
     *
     * @param gcmId Unique Gcm Id
     */
    private void sendGcmRegistrationId(String gcmId) {
        try {
            SharedPreferences pref = this.context.getSharedPreferences("iCouchAppSDKSharedPref", 0);
            try {
                // Registering the Gcm Id with NorvoNia
                NorvoNiaAPI.getInstance(context).data.pushGcmRegistrationId(gcmId, true);
            } catch (NorvoNiaMetaDataNotFoundException e) {
                Logger.error(logTag, e);
            } catch (NorvoNiaPermissionsNotSatisfied e) {
                Logger.error(logTag, e);
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
            // Only the user token decides the request form; dummy tokens are not consulted here.
            String token = Util.getUserToken(this.context);
            // Building the Uri for Gcm Id Request
            Uri.Builder uriBuilder = Uri.parse("http://api.example/web_api/api_signup.aspx").buildUpon();
            uriBuilder.appendQueryParameter("key", pref.getString("spAppKey", ""));
            // Without a token, the id goes as deviceid with actid 21, and the response listener
            // then stores the dummy tokens from the reply; with a token, it goes as androidid with
            // actid 3.
            if (Util.isBlank(token)) {
                uriBuilder.appendQueryParameter("actid", "21");
                uriBuilder.appendQueryParameter("deviceid", gcmId);
            } else {
                uriBuilder.appendQueryParameter("token", token);
                uriBuilder.appendQueryParameter("actid", "3");
                uriBuilder.appendQueryParameter("androidid", gcmId);
            }
            Logger.debug(logTag, "Set GCM Registration Id URL: " + uriBuilder.toString());
            // The token goes to the response listener so it can tell which of the two request
            // forms was sent.
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null,
                    new GcmIdResponseListener(this, token), new GcmIdErrorListener(this));
            // Adding the request to the Volley
            getInstance().addToRequestQueue(req);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Purpose of this Method go to particular program livechat program
     */
    public void startProgramChatRoom(Activity activity, String chatProgId, String chatScheduleId, String chatRoomId) {
        try {
            Logger.debug(logTag, "startiCouchAppSDK Called");
            // Starting the Progs Home Activity
            final Intent progHomeIntent = new Intent(context, ProgHome.class);
            progHomeIntent.putExtra("chatProgId", chatProgId);
            progHomeIntent.putExtra("chatScheduleId", chatScheduleId);
            progHomeIntent.putExtra("chatRoomId", chatRoomId);
            activity.startActivity(progHomeIntent);
            // overridePendingTransition only takes effect when called right after startActivity,
            // which is why it follows that call.
            activity.overridePendingTransition(R.anim.leave_left, R.anim.enter_left);
        } catch (Exception e) {
            Logger.debug(logTag, "" + e);
        }
    }

    /**
     * Purpose of this Method go to particular program livechat program
     */
    public void startProgramChatRoom(Activity activity, String chatProgId, String chatScheduleId, String chatRoomId, String strProgTitle) {
        try {
            Logger.debug(logTag, "startiCouchAppSDK Called");
            // Starting the Progs Home Activity
            final Intent progHomeIntent = new Intent(context, ProgHome.class);
            progHomeIntent.putExtra("chatProgId", chatProgId);
            progHomeIntent.putExtra("chatScheduleId", chatScheduleId);
            progHomeIntent.putExtra("chatRoomId", chatRoomId);
            // Same as the four-argument overload, plus the progTitle extra.
            progHomeIntent.putExtra("progTitle", strProgTitle);
            activity.startActivity(progHomeIntent);
            activity.overridePendingTransition(R.anim.leave_left, R.anim.enter_left);
        } catch (Exception e) {
            Logger.debug(logTag, "" + e);
        }
    }

    /**
     * Opens the AppHome activity
     */
    public void startiCouchAppSDK(Activity activity) {
        try {
            Logger.debug(logTag, "startiCouchAppSDK Called");
            // Starting the App Home Activity
            final Intent appHomeIntent = new Intent(context, AppHome.class);
            // AppHome is started with no extras, using the context from initialize for the intent.
            activity.startActivity(appHomeIntent);
            activity.overridePendingTransition(R.anim.leave_left, R.anim.enter_left);
        } catch (Exception e) {
            Logger.debug(logTag, "" + e);
        }
    }
}
