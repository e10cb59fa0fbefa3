package Eywa;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the licence key and the Parse keys that the online licence check (SDKInitializer) returned,
 * in the preferences "eywalicense"; clearLicense forgets them, so the next start checks online again.
 */
public class LicenseStore {
    static final String PREFS = "eywalicense";
    static final String LICENSE = "license";
    static final String APP_ID = "appId";
    static final String CLIENT_KEY = "clientKey";

    static SharedPreferences prefs(Context ctx) {
        Context context = ctx != null ? ctx : AppConfig.appContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String get(Context ctx, String name) {
        SharedPreferences prefs = prefs(ctx);
        return prefs == null ? null : prefs.getString(name, null);
    }

    public static void clearLicense() {
        SharedPreferences prefs = prefs(null);
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }
}
