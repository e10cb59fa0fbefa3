package Eywa;

import android.util.Log;

/**
 * Static log helpers of the SDK, in both naming forms its callers use (logX and x); the one-argument
 * forms log under the SDK's own tag.
 */
public class Logger {
    static final String TAG = "EywaSDK";

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebugTag(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String msg) {
        logDebug(msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void info(String msg) {
        logInfo(msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void error(String msg) {
        logError(msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
