/*
 * Holds process-wide settings, keys and shared handles as public static fields, with no methods of
 * its own. Any class can read or overwrite these fields at any time, and nothing here synchronizes
 * access. Fields set to null here, such as appContext, database, parseUser and pollTimer, stay
 * null until something assigns them. The fields fall into feature flags, lookup keys, numeric
 * state codes, Android receivers and filters, preference stores, a timer, and a JSON reader
 * configuration.
 */
package Eywa;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Timer;

public class AppConfig {
    public static String versionName = "V 1.0b";
    public static String cloudName = "ZalviNo";
    /**
     * Feature switches all start false except isAutoStart and isNotificationsOn, which start true.
     */
    public static boolean isDebugMode = false;
    public static boolean isTestMode = false;
    public static boolean isSyncEnabled = false;
    public static boolean isLoggingEnabled = false;
    public static boolean isAdsEnabled = false;
    public static boolean isFirstRun = false;
    public static boolean isUploading = false;
    public static BroadcastReceiver screenReceiver;
    public static BroadcastReceiver connectivityReceiver;
    public static boolean isListening = false;
    public static boolean isAutoStart = true;
    /**
     * Application-wide context; GpsTracker.getCityName returns an empty string while this is null.
     */
    public static Context appContext = null;
    public static Class mainActivityClass = null;
    public static Activity currentActivity = null;
    public static boolean isNotificationsOn = true;
    public static String appId = "YOUR_APP_ID";
    public static String statusKey = "Status";
    public static String activeKey = "Active";
    /**
     * State codes: zero means none, and each named outcome has its own negative value from -1 to
     * -4, so any value below zero is one of those four.
     */
    public static int stateNone = 0;
    public static int stateError = -1;
    public static int stateWarn = -2;
    public static int stateDenied = -3;
    public static int stateCancelled = -4;
    public static String currentUserId;
    /**
     * Poll interval in milliseconds; 60000 ms is one minute.
     */
    public static long pollIntervalMs = 60000;
    public static long minIntervalMs = 1L;
    public static IntentFilter networkFilter = null;
    public static IntentFilter connectivityFilter = null;
    /**
     * Shared network checker, null until an instance is assigned.
     */
    public static NetworkChecker networkChecker = null;
    /**
     * Fixed key strings; changing a value here changes every lookup that uses the field.
     */
    public static String widKey = "wid";
    public static String adLinksKey = "adlinks";
    public static String adPermitKey = "advpermit";
    public static String adEngagementKey = "AdEngagement";
    /**
     * Three preference stores, all null until assigned; nothing in this class opens them.
     */
    public static SharedPreferences primaryPrefs;
    public static SharedPreferences secondaryPrefs;
    public static SharedPreferences webPrefs;
    public static ParseUser parseUser = null;
    public static AppState appState = null;
    /**
     * Raw HashMap with no type parameters, so it accepts any key and value types and reads need
     * casts.
     */
    public static HashMap sessionMap;
    /**
     * Shared database handle, null until assigned; an EywaDatabase supplies a StatusTable as its
     * table.
     */
    public static EywaDatabase database = null;
    /**
     * JSON reader configuration with one top-level key holding ImageReaders and AudioReaders
     * arrays. Each reader has name, cpmID, module, options, masterEnable and high, medium and low
     * profiles with enabled, interval and offset. Image readers use intervals 1, 2 and 4. Audio
     * readers use 8, 16 and 24 with buffers of 3 and 6 seconds. The second audio reader has
     * masterEnable 0 and offset 2.
     */
    public static String readerConfigJson = "{\"DMSReadersConfig_V1\": {\"ImageReaders\": [{\"name\": \"chroma\", \"cpmID\": \"GC41.KE\", \"module\": \"MICROCORE\",\"options\": {\"legacyFormat\": 0},\"masterEnable\": 1,\"profiles\": {\"high\": {\"enabled\": 1,\"interval\": 1,\"offset\": 0},\"medium\": {\"enabled\": 1,\"interval\": 2,\"offset\": 0},\"low\": {\"enabled\": 1,\"interval\": 4,\"offset\": 0}} }, {\"name\": \"luma\",\"cpmID\": \"GC41.KE\",\"module\": \"MICROCORE\",\"options\": {\"legacyFormat\": 1},\"masterEnable\": 1,\"profiles\": {\"high\": {\"enabled\": 1,\"interval\": 1,\"offset\": 0},\"medium\": {\"enabled\": 1,\"interval\": 2,\"offset\": 0},\"low\": {\"enabled\": 1,\"interval\": 4,\"offset\": 0}} }, {\"name\": \"barcode\",\"cpmID\": \"BARCODE.1D\",\"module\": \"ZXING\",\"options\": {\"codeType\": \"1DBarcode\"},\"masterEnable\": 1,\"profiles\": {\"high\": {\"enabled\": 1,\"interval\": 1,\"offset\": 0},\"medium\": {\"enabled\": 1,\"interval\": 2,\"offset\": 0},\"low\": {\"enabled\": 1,\"interval\": 4,\"offset\": 0}} }, {\"name\": \"qrcode\",\"cpmID\": \"BARCODE.QR\",\"module\": \"ZXING\",\"options\": {\"codeType\": \"QRcode\"},\"masterEnable\": 1,\"profiles\": {\"high\": {\"enabled\": 1,\"interval\": 1,\"offset\": 0},\"medium\": {\"enabled\": 1,\"interval\": 2,\"offset\": 0},\"low\": {\"enabled\": 1,\"interval\": 4,\"offset\": 0}} } ], \"AudioReaders\": [ {\"name\": \"AFRE(3)\",\"cpmID\": \"AUDIO.AFRE\",\"module\": \"AWMCore\",\"options\": {\"decoderFactoryName\": \"AFRE\",\"bufferSeconds\": 3},\"masterEnable\": 1,\"profiles\": {\"high\": {\"enabled\": 1,\"interval\": 8,\"offset\": 0},\"medium\": {\"enabled\": 1,\"interval\": 16,\"offset\": 0},\"low\": {\"enabled\": 1,\"interval\": 24,\"offset\": 0}}},{\"name\": \"TDS4(6)\",\"cpmID\": \"AUDIO.TDS4\",\"module\": \"AWMCore\",\"options\": {\"decoderFactoryName\": \"TDS4\",\"bufferSeconds\": 6},\"masterEnable\": 0,\"profiles\": {\"high\": {\"enabled\": 1,\"interval\": 8,\"offset\": 2},\"medium\": { \"enabled\": 1,\"interval\": 16,\"offset\": 2},\"low\": {\"enabled\": 1,\"interval\": 24,\"offset\": 2}}}]}}}";
    public static int alertIconRes = android.R.drawable.ic_dialog_alert;
    public static String appNameLabel = "App Name";
    public static String titleLabel = "Title";
    public static String subtitleLabel = "SubTitle";
    /**
     * Color.parseColor of "#000000" yields opaque black, 0xFF000000.
     */
    public static int defaultColor = Color.parseColor("#000000");
    /**
     * Null until a Timer is assigned.
     */
    public static Timer pollTimer = null;
    public static String startListenerAction = "StartListener";
    public static String stopListenerAction = "StopListener";
}
