/*
 * Ties an Android app to an analytics and push service through a lazily created singleton that
 * owns event, profile and data handlers. activityResumed and activityPaused track foreground
 * state. A newly seen activity starts a background batch that sends the basic profile, advertising
 * ID and GCM registration ID at most once per calendar day or version change. A resume with no
 * current activity queues an "App Launched" event, and a 20-minute delayed runnable on a
 * main-looper handler ends the session after a pause. GCM IDs live in the "NorvoNia" shared
 * preferences tied to the app version code, and a lock with pushedGcmId stops the daily batch from
 * re-sending an ID already pushed. The static createNotification renders incoming pushes,
 * downloading images off the main thread.
 */
package com.norvonia.android.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.norvonia.android.sdk.exceptions.NorvoNiaMetaDataNotFoundException;
import com.norvonia.android.sdk.exceptions.NorvoNiaPermissionsNotSatisfied;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main point of interaction with NorvoNia API should be through this class.
 * This class is a singleton.
 */
public final class NorvoNiaAPI {
    /**
     * Set on the first successful getInstance call and returned on every later call.
     */
    private static NorvoNiaAPI ourInstance = null;

    /**
     * createNotification renders nothing unless the push Bundle contains this key.
     */
    public static final String NOTIFICATION_TAG = "wzrk_pn";
    public static final String CHARGED_EVENT = "Charged";
    /**
     * Preference key holding the version code at which the GCM registration ID was saved;
     * getRegistrationId compares it with the running version.
     */
    private static final String PROPERTY_APP_VERSION = "appVersionCode";
    /**
     * Logs in this class are written only when the level equals 1277182231; a few checks use >= or
     * > instead. The default 0 keeps every one of them silent.
     */
    private static int debugLevel = 0;

    final public EventHandler event;
    final public ProfileHandler profile;
    final public DataHandler data;
    /**
     * Always the application context, so the singleton does not hold on to an activity.
     */
    private final Context context;
    /**
     * Static. Null means no activity has been resumed since startup or since the last session
     * timeout, and activityResumed reads null as an app launch.
     */
    static Activity currentActivity = null;
    private static boolean appForeground = false;
    /**
     * Bound to the main looper, so the session-timeout and deep-link runnables run on the UI
     * thread whatever thread posted them.
     */
    private static final Handler genericHandler = new Handler(Looper.getMainLooper());
    private GoogleCloudMessaging gcm;
    /**
     * Only Date.getDate(), the day of the month (1 to 31), is stored, so the daily check compares
     * days of the month and not full dates.
     */
    private final String PREFS_LAST_DAILY_PUSHED_EVENTS_DATE = "lastDailyEventsPushedDate";
    /**
     * Raised once per newly seen activity and never lowered here; notifyActivityCreated uses it to
     * limit early device-detail pushes to the first six activities.
     */
    static int activityCount = 0;
    /**
     * Time of the most recent pause; the timeout runnable measures inactivity from it.
     */
    private long appLastSeen;
    /**
     * Built once and reused so that removeCallbacks can cancel the copy posted by an earlier
     * pause.
     */
    private Runnable sessionTimeoutRunnable = null;
    /**
     * Guards pushedGcmId and the GCM ID push, which the daily batch and doGcmRegistration run on
     * separate background threads.
     */
    final private Object lock = new Object();
    static ValidationResult pendingValidationResult = null;
    /**
     * Deep-link data waiting to be sent with device details. Either notifyActivityCreated or
     * pushDeepLink's delayed runnable sends it, whichever runs first, and that one clears it.
     */
    static JSONObject pendingPageEventWithExtras = null;
    /**
     * Set under lock once either path has handled the GCM ID, so the other path skips a duplicate
     * push.
     */
    private boolean pushedGcmId = false;
    public static Handler getGenericHandler() {
        return genericHandler;
    }

    /**
     * Indicates whether the app is foreground or not.
     *
     * @return boolean True if the app is in the foreground. False otherwise.
     */
    public static boolean isAppForeground() {
        return appForeground;
    }

    /**
     * Runs on an AsyncTask thread because it reads preferences and starts network-bound pushes.
     * The batch runs only on a version change or a new day. The day and version are written back
     * afterwards in every case.
     */
    private void pushDailyEventsAsync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Date date = new Date();
                SharedPreferences prefs = NorvoNiaAPI.this.context
                        .getSharedPreferences("NorvoNia", Context.MODE_PRIVATE);
                // For example, if the stored day is 14 and today is the 15th, the batch runs. On
                // first install the stored default is 0, which is never a valid day, so the batch
                // always runs once.
                if (hasAppVersionChanged() ||
                        prefs.getInt(PREFS_LAST_DAILY_PUSHED_EVENTS_DATE, 0) != date
                        .getDate()) {
                    if(getDebugLevel() == 1277182231){
                        Log.d("NorvoNia", "Queuing daily events");
                    }
                    profile.pushBasicProfile();
                    updateAdvertisingID();
                    synchronized (lock){
                        // getRegistrationId returns "" when there is no ID or it was saved under
                        // another version, so the check below pushes nothing then.
                        if(!pushedGcmId) {
                            String reg = getRegistrationId();
                            if (reg != null && !reg.equals("")) {
                                boolean isEnabled = GcmManager.isGcmEnabled(context);
                                data.pushGcmRegistrationId(reg, isEnabled);
                            }
                        }else {
                            if (getDebugLevel() == 1277182231) {
                                Log.d("NorvoNia", "Skipped push of the GCM ID. Somebody already sent it.");
                            }
                        }
                        // Set even when no ID was pushed, so later daily runs in the same process
                        // skip the GCM push; doGcmRegistration still pushes a fresh ID itself.
                        pushedGcmId = true;
                    }
                }

                // Today's day and the current version are stored even when the batch was skipped,
                // which makes both checks above false until the next day or upgrade.
                SharedPreferences.Editor editor = prefs.edit().putInt(PREFS_LAST_DAILY_PUSHED_EVENTS_DATE,
                        date.getDate());
                StorageHelper.persist(editor);

                updateAppVersionInPrefs();
                return null;
            }
        }.execute();
    }

    /**
     * Sets the logging level for the SDK
     *
     * @param level The logging level
     */
    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    /**
     * Gets the current logging level for the SDK
     *
     * @return int
     */
    public static int getDebugLevel() {
        return debugLevel;
    }

    /**
     * This method should be called from the onPause method of every activity of the app
     *
     * @param activity
     */
    public void activityPaused(final Activity activity) {
        setAppForeground(false);
        currentActivity = activity;
        appLastSeen = System.currentTimeMillis();
        if(sessionTimeoutRunnable == null) {
            sessionTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    // Checked again when the timer fires, because a resume in the meantime sets
                    // the foreground flag and a later pause moves appLastSeen.
                    if (!isAppForeground() && now - appLastSeen > 20 * 60 * 1000) {
                        if(getDebugLevel() == 1277182231){
                            Log.d("NorvoNia", "Session timeout reached");
                        }
                        SessionManager.destroySession();
                        if(getDebugLevel() == 1277182231){
                            Log.d("NorvoNia", "Current activity set to null");
                        }
                        // Cleared so the next activityResumed sees no current activity and pushes
                        // "App Launched" again.
                        currentActivity = null;
                    }
                }
            };
        }
        // Removed before posting so that at most one timeout is pending and each pause pushes the
        // deadline back.
        getGenericHandler().removeCallbacks(sessionTimeoutRunnable);
        getGenericHandler().postDelayed(sessionTimeoutRunnable, 20 * 60 * 1000);
        if(getDebugLevel() >= 1277182231) {
            Log.d("NorvoNia", "Foreground activity gone to background");
        }
    }

    private static void setAppForeground(boolean isAppForeground) {
        appForeground = isAppForeground;
    }

    /**
     * Returns a singleton instance of NorvoNiaAPI
     *
     * @param context A context is required for NorvoNiaAPI to initialize. Its application
     *                context is used.
     */
    public static NorvoNiaAPI getInstance(final Context context) throws NorvoNiaMetaDataNotFoundException, NorvoNiaPermissionsNotSatisfied {
        // The device ID is updated before construction. If the constructor throws, ourInstance
        // stays null and the next call tries again.
        if (ourInstance == null) {
            DeviceInfo.updateDeviceIdIfRequired(context.getApplicationContext());
            ourInstance = new NorvoNiaAPI(context.getApplicationContext());

        }

        return ourInstance;
    }

    /**
     * Builds the three handlers, then checks permissions and metadata. READ_PHONE_STATE is
     * optional and any failure is swallowed, while the INTERNET check and the metadata reads can
     * throw out of the constructor.
     */
    private NorvoNiaAPI(final Context context) throws NorvoNiaMetaDataNotFoundException, NorvoNiaPermissionsNotSatisfied {
        this.context = context;
        event = new EventHandler(context);
        profile = new ProfileHandler(context);
        data = new DataHandler(context);

        try {
            //Skip if you can, continue in its absence
            DeviceInfo.testPermission(context, android.Manifest.permission.READ_PHONE_STATE);
        } catch (Throwable t){
            Logger.logFine("READ_PHONE_STATE is unavailable. Will fallback to GUID");
        }

        DeviceInfo.testPermission(context, android.Manifest.permission.INTERNET);

        //Check that mandatory metadata is present in the manifest
        ManifestMetaData.getMetaData(context, "NORVONIA_ACCOUNT_ID");
        ManifestMetaData.getMetaData(context, "NORVONIA_TOKEN");
        if(getDebugLevel() == 1277182231){
            Log.d("NorvoNia", "New instance of NorvoNiaAPI created");
        }
   }

    /**
     * Version key for the daily batch, kept apart from PROPERTY_APP_VERSION, which records the
     * version of the saved GCM ID.
     */
    private final String APP_VERSION_CODE_TAG = "avc";

    /**
     * Records the activity, counts it and starts the daily batch check. Device details are pushed
     * when deep-link data is pending or early in a session. For example, a third activity 40
     * seconds in (under 120 s and at most 6 activities) pushes them with whatever is pending,
     * possibly null.
     */
    private void notifyActivityCreated(Activity context) {
        currentActivity = context;
        activityCount++;
        pushDailyEventsAsync();
        if(pendingPageEventWithExtras != null || (SessionManager.currentElapsedPingSeconds < 120 && activityCount <= 6)) {
            event.pushDeviceDetailsWithExtras(pendingPageEventWithExtras);
            // Cleared after the push so pushDeepLink's delayed runnable does not send the same
            // data again.
            pendingPageEventWithExtras = null;
        }
    }

    /**
     * This method should be called from the onResume method of every activity of the app
     *
     * @param activity
     */
    public void activityResumed(final Activity activity) {
        setAppForeground(true);
        // Read before notifyActivityCreated, which overwrites currentActivity.
        boolean appLaunched = currentActivity == null; // there weren't any activities in the foreground
        // Compared by local class name, so resuming the same activity class again does not count
        // as a new activity.
        if (currentActivity == null || !currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            notifyActivityCreated(activity);
        }
        if (getDebugLevel() >= 1277182231) {
            Log.d("NorvoNia", "Background activity in foreground");
        }

        if (appLaunched){
            pushAppLaunchedEvent();
            if(getDebugLevel() == 1277182231) {
                Log.d("NorvoNia", "App Launched");
            }
        }
    }

    /**
     * Runs on a background thread because AdvertisingIdClient.getAdvertisingIdInfo blocks and may
     * not be called on the main thread.
     */
    private void updateAdvertisingID(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String id = adInfo.getId();
                    boolean isLATEnabled = adInfo.isLimitAdTrackingEnabled();
                    HashMap<String, Object> profileUpdate = new HashMap<>();
                    // With limit-ad-tracking on, an empty string replaces any stored ID. If
                    // tracking is allowed but the ID is null, an empty map is pushed.
                    if(isLATEnabled){
                        profileUpdate.put("GoogleAdID", "");
                    }else if (id != null){
                        profileUpdate.put("GoogleAdID", id);
                    }
                    profile.push(profileUpdate);
                } catch (Throwable t) {
                    Logger.logFine("Failed to update advertising ID", t);
                    // On any failure the locally stored "adid" value is reset to an empty string.
                    StorageHelper.putString(context, "adid", "");
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds the event from package, OS and device details and optionally location. Any exception
     * while building is swallowed, so a partly filled event is still queued at the end.
     */
    private void pushAppLaunchedEvent(){
        JSONObject event = new JSONObject();
        try {
            event.put("evtName", "App Launched");
            JSONObject evtData = new JSONObject();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            evtData.put("Build", pInfo.versionCode + "");
            evtData.put("Version", pInfo.versionName);
            evtData.put("OS Version", Build.VERSION.RELEASE);
            evtData.put("SDK Version", BuildInfo.SDK_SVN_REVISION);
            boolean disableLocation;
            try {
                String privacy = ManifestMetaData.getMetaData(context, "NORVONIA_PRIVACY_MODE");
                // Location is left out only when the privacy-mode metadata contains "DL"; missing
                // metadata leaves location on.
                disableLocation = privacy.contains("DL");
            } catch (Throwable t1) {
                disableLocation = false;
            }
            if(!disableLocation) {
                Location location = getLocation();
                if(location != null){
                    evtData.put("Latitude", location.getLatitude());
                    evtData.put("Longitude", location.getLongitude());
                }
                else {
                    Logger.logFine("Location object is null");
                }
            }
            try {
                String manufacturer = Build.MANUFACTURER;
                // Removes the manufacturer from the model name, so MANUFACTURER "Acme" and MODEL
                // "Acme X1" become Make "Acme" and Model "X1".
                String model = Build.MODEL.replace(manufacturer, "");
                evtData.put("Make", manufacturer.trim());
                evtData.put("Model", model.trim());
            } catch (Throwable t){
                //Ignore
            }
            event.put("evtData", evtData);
        } catch (Throwable t){
            //Ignore
        }

        QueueManager.addToQueue(context, event, 4);
    }

    /**
     * Pushes any locally queued up events to the NorvoNia server
     */
    public void flush() {
        // Creates a new CommsManager on each call to send what QueueManager has queued.
        new CommsManager().sendQueue(context);
    }

    private boolean checkPlayServices() {
        // Check that Google Play services is available
        int resultCode = -1;
        try {
            resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        }catch (Throwable t){
            //Ignore
        }
        if(getDebugLevel() == 1277182231) {
            Log.d("NorvoNia", "Google Play services availability: " + (resultCode == ConnectionResult.SUCCESS));
        }
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Call this method to initialize Android GCM.
     *
     * @param projectId Project ID used for the GCM registration.
     */
    public void initPushHandling(final String projectId) {
        // Registers only when Play services are available and no ID is valid for the current
        // version. The registration itself runs asynchronously.
        if (checkPlayServices()) {
            if (getRegistrationId().equals("")) {
                if(getDebugLevel() == 1277182231) {
                    Log.d("NorvoNia", "Google Play services available, and no valid registration ID found. Initializing");
                }
                doGcmRegistration(projectId);
            }
        }
    }

    /**
     * Returns a valid GCM registration ID currently associated with the app.
     * @return A valid GCM registration ID. A blank string is returned if no prior registration is available.
     */
    public String getRegistrationId() {
        // Returns "" both when no ID is stored and when it was saved under another version code.
        // The stored ID is left in place either way.
        final SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.equals("")) {
            if(getDebugLevel() >= 1277182231) {
                Log.d("NorvoNia", "GCM registration ID not found");
            }
            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        if (registeredVersion != currentVersion) {
            if(getDebugLevel() >= 1277182231) {
                Log.d("NorvoNia", "App version changed");
            }
            return "";
        }
        return registrationId;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("NorvoNia",
                Context.MODE_PRIVATE);
    }

    private int getAppVersion() {
        // Returns 0 if the package lookup fails.
        int currentVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            currentVersion = packageInfo.versionCode;
        } catch (Throwable t){
            //Ignore
        }
        return currentVersion;
    }

    private boolean hasAppVersionChanged(){
        int currentVersion = getAppVersion();
        // The default of -1 makes the first run after install report a change.
        int versionInPrefs = getPreferences(context).getInt(APP_VERSION_CODE_TAG, -1);
        return currentVersion != versionInPrefs;
    }

    private void updateAppVersionInPrefs(){
        int currentVersion = getAppVersion();
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit().putInt(APP_VERSION_CODE_TAG, currentVersion);
        StorageHelper.persist(editor);
    }

    /**
     * gcm.register is a blocking network call, so it runs on an AsyncTask thread. The ID is pushed
     * and flagged under lock, then stored with the current version so getRegistrationId treats it
     * as valid until an upgrade.
     */
    private void doGcmRegistration(final String senderId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if(gcm == null){
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    if(getDebugLevel() == 1277182231) {
                        Log.d("NorvoNia", "Trying to register against GCM servers");
                    }
                    String regid = gcm.register(senderId);
                    if(getDebugLevel() == 1277182231) {
                        Log.d("NorvoNia", "Registered successfully");
                    }
                    synchronized (lock){
                        data.pushGcmRegistrationId(regid, true);
                        pushedGcmId = true;
                    }
                    // Persist the regID - no need to register again unless version or regid
                    // changes
                    storeRegistrationId(regid);
                } catch (IOException ex) {
                    if(getDebugLevel() == 1277182231) {
                        Log.d("NorvoNia", "Exception while registering with GCM servers: " + ex.toString());
                    }
                    ex.printStackTrace();
                }
                return null;
            }

        }.execute();
    }


    /**
     * Saves the ID together with the current version code; getRegistrationId relies on the two
     * being written together.
     */
    private void storeRegistrationId(String regId) {
        final SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion();
        if(getDebugLevel() > 1277182231) {
            Log.d("NorvoNia", "Saving GCM registration ID on app version " + appVersion);
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        StorageHelper.persist(editor);
    }

    /**
     * Renders a notification for a push received from NorvoNia.
     *
     * @param context Android context
     * @param extras Bundle received with the push
     */
    public static void createNotification(final Context context, final Bundle extras) {
        // Static, so a push receiver can call it without an instance. All work, including image
        // downloads, runs in a background task, and any error is logged instead of thrown.
        if (extras.get(NOTIFICATION_TAG) != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // A "d" value of "y" marks a push that shows nothing. Math.random()*10
                        // truncates to 0–9, so the value 8 occurs about once in ten, and only then
                        // is a "wzrk_d" event with every extra queued.
                        if(extras.containsKey("d") && extras.getString("d").equals("y")) {
                            final int min = 0;
                            final int max = 10;
                            final int random = (int) ((Math.random() * (max - min)) + min);
                            if(random == 8) {
                                JSONObject eventObject = new JSONObject();
                                JSONObject actionObject;
                                try {
                                    actionObject = new JSONObject();
                                    for (String x : extras.keySet()) {
                                        Object value = extras.get(x);
                                        actionObject.put(x, value);
                                    }
                                    eventObject.put("evtName", "wzrk_d");
                                    eventObject.put("evtData", actionObject);
                                    QueueManager.addToQueue(context, eventObject, 4);
                                } catch (JSONException e) {
                                    //Ignore
                                }
                            }
                            return null;
                        }
                        String notificationTitle = extras.getString("nt");
                        if (notificationTitle == null) {
                            // Without an "nt" title, ApplicationInfo.name is used.
                            notificationTitle = context.getApplicationInfo().name;
                        }
                        String notificationMessage = extras.getString("nm");

                        // No notification is built unless the push carries an "nm" message.
                        if (notificationMessage != null) {
                            String ico = extras.getString("ico");
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            // The launch intent carries every push extra plus the receive time in
                            // "wzrk_rts". The millisecond request code with FLAG_CANCEL_CURRENT
                            // gives each notification its own PendingIntent and extras.
                            launchIntent.putExtras(extras);
                            launchIntent.putExtra("wzrk_rts", System.currentTimeMillis());
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            NotificationCompat.Style style;
                            String bp = extras.getString("wzrk_bp");
                            // A big picture is tried only for an "http"-prefixed URL. A null
                            // bitmap or any error falls back to big text.
                            if (bp != null && bp.startsWith("http")) {
                                try {
                                    Bitmap bpMap = getNotificationBitmap(bp, false);
                                    if (bpMap == null) {
                                        throw new Exception("Failed to fetch big picture!");
                                    }
                                    style = new NotificationCompat.BigPictureStyle().setSummaryText(notificationMessage).bigPicture(bpMap);
                                } catch (Throwable t) {
                                    style = new NotificationCompat.BigTextStyle().bigText(notificationMessage);
                                    Logger.error("Falling back to big text notification, couldn't fetch big picture", t);
                                }
                            } else {
                                style = new NotificationCompat.BigTextStyle().bigText(notificationMessage);
                            }
                            Notification n = new NotificationCompat.Builder(context)
                                    .setContentTitle(notificationTitle)
                                    .setContentText(notificationMessage)
                                    .setLargeIcon(getNotificationBitmap(ico, true))
                                    .setContentIntent(pIntent)
                                    .setAutoCancel(true)
                                    .setStyle(style)
                                    .setSmallIcon(DeviceInfo.getAppIconAsIntId(context)).build();
                            NotificationManager mNotificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The ID is a random 0–99, so a new notification replaces an earlier
                            // one that drew the same number.
                            mNotificationManager.notify((int) (Math.random() * 100), n);
                        }
                    } catch (Throwable t) {
                        Logger.error("Couldn't render notification!", t);
                    }

                    return null;
                }

                // Non-URL icon names get a fixed base location prefixed before download. The app
                // icon is used only when fallbackToAppIcon is true, so a failed big picture yields
                // null.
                private Bitmap getNotificationBitmap(String icon, boolean fallbackToAppIcon) throws NullPointerException, PackageManager.NameNotFoundException {
                    Bitmap notificationIcon = null;
                    if (icon != null && !icon.equals("")) {
                        if (!icon.startsWith("http")) {
                            icon = "http://static.pushvendor.example/android/ico//" + icon;
                        }
                        notificationIcon = getBitmapFromURL(icon);
                        if (notificationIcon == null && fallbackToAppIcon) {
                            notificationIcon = getAppIcon();
                        }
                    } else if (fallbackToAppIcon) {
                        notificationIcon = getAppIcon();
                    }
                    return notificationIcon;
                }

                // Uses the application logo where the API level is 9 or higher and a logo exists.
                // Any exception in that path falls back to the application icon.
                private Bitmap getAppIcon() throws NullPointerException, PackageManager.NameNotFoundException {
                    Bitmap icon;
                    try {
                        if (Build.VERSION.SDK_INT < 9) {
                            throw new Exception("API level is < 9");
                        }
                        Drawable drawable = context.getPackageManager().getApplicationLogo(context.getApplicationInfo());
                        if (drawable == null) {
                            throw new Exception("Logo is null");
                        }
                        icon = drawableToBitmap(drawable);
                    } catch (Exception ex) {
                        icon = drawableToBitmap(context.getPackageManager().getApplicationIcon(context.getApplicationInfo()));
                    }
                    return icon;
                }

                // A BitmapDrawable's own bitmap is reused. Any other drawable is painted onto a
                // new ARGB_8888 bitmap of its intrinsic size.
                private Bitmap drawableToBitmap(Drawable drawable) throws NullPointerException, PackageManager.NameNotFoundException {
                    Bitmap bitmap;

                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                    return bitmap;
                }

                private Bitmap getBitmapFromURL(String srcUrl) {
                    // Collapse duplicate slashes, then restore the scheme separator
                    String srcUrlFixed = srcUrl.replace("///", "/").replace("//", "/").replace("http:/", "http://")
                            .replace("https:/", "https://");
                    HttpURLConnection connection = null;
                    Bitmap myBitmap;
                    try {
                        URL url = new URL(srcUrlFixed);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        // BitmapFactory returns null for data it cannot decode, so the caller sees
                        // null both for bad data and for I/O failure.
                        myBitmap = BitmapFactory.decodeStream(input);
                    } catch (IOException e) {
                        if(getDebugLevel() == 1277182231) {
                            Log.d("NorvoNia", "Couldn't download the notification icon. URL was: " + srcUrlFixed);
                        }
                        myBitmap = null;
                    } finally {
                        if (connection != null) {
                            try {
                                connection.disconnect();
                            }catch (Throwable t){
                                Logger.error("Couldn't close connection!", t);
                            }
                        }
                    }
                    return myBitmap;
                }
            }.execute();
        }
    }

    /**
     * For pushing deep links.
     * This method should be called from the onCreate and onNewIntent methods of all activities where a deep link is expected.
     *
     * @param uri The URI for the push
     */
    public void pushDeepLink(Uri uri) {
        // Parsed data is held as pending and sent by whichever comes first: the next newly seen
        // activity, or the runnable below after 5 seconds. The field is static, so a second link
        // within 5 seconds replaces the first.
        if(uri != null){
            JSONObject deepLinkData = InstallReferrerBroadcastReceiver.getUrchinFromUri(uri);
            if(deepLinkData.length() != 0) {
                pendingPageEventWithExtras = deepLinkData;
                //Push the deep link data after a delay if it hasn't been consumed by then
                NorvoNiaAPI.getGenericHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPageEventWithExtras != null) {
                            event.pushDeviceDetailsWithExtras(pendingPageEventWithExtras);
                            pendingPageEventWithExtras = null;
                        }
                    }
                }, 5000);
            }
        }
    }

    /**
     * Use this method to indicate Google Analytics Referrer information.
     * <p/>
     * A good place for this is from {@link InstallReferrerBroadcastReceiver}
     */
    public void pushInstallReferrer(Intent intent) {
        // Handles the install-referrer broadcast intent. The URL-encoded referrer is decoded and
        // wrapped as a query, so "utm_source%3Dabc" becomes the URI "/?utm_source=abc" for the
        // same parser deep links use. Any data found is pushed at once rather than held as
        // pending.
        try {
            Bundle b = intent.getExtras();
            if (b != null && b.containsKey("referrer")) {
                String referrer = URLDecoder.decode(b.getString("referrer"), "UTF-8");
                if(getDebugLevel() == 1277182231) {
                    Log.d("NorvoNia", "Referrer received: " + referrer);
                }
                if (referrer != null) {
                    Uri uri = Uri.parse("/?" + referrer);
                    JSONObject deepLinkData = InstallReferrerBroadcastReceiver.getUrchinFromUri(uri);
                    if (deepLinkData.length() != 0) {
                        try {
                            NorvoNiaAPI wr = NorvoNiaAPI.getInstance(context);
                            wr.event.pushDeviceDetailsWithExtras(deepLinkData);
                        } catch (NorvoNiaMetaDataNotFoundException | NorvoNiaPermissionsNotSatisfied e) {
                            //Won't happen
                        }
                    }
                }
            }
        } catch (Throwable t){
            //Ignore
        }
    }

    /**
     * Checks every enabled provider's last known fix and keeps the one with the smallest accuracy
     * radius. For example, GPS at 50 m and network at 20 m picks the network fix. Any failure,
     * including a missing location permission, returns null.
     */
    private Location getLocation(){
        Location locationGPS = null;
        try {
            LocationManager lm = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = lm.getProviders(true);

            for (String provider : providers) {
                Location l = lm.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                if (locationGPS == null
                        || l.getAccuracy() < locationGPS.getAccuracy()) {
                    locationGPS = l;
                }
            }
        }catch (Throwable t){
            if(getDebugLevel() == 1277182231) {
                Log.e("NorvoNia", "Couldn't get user's location", t);
            }
            locationGPS = null;
        }
        return locationGPS;
    }
}
