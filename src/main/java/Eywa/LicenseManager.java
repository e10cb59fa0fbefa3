package Eywa;

import android.content.Context;

/**
 * Licence state of the SDK. A key is valid only if it is the one stored after a successful online
 * check (SDKInitializer queries the licence class and stores what it returns); any other key, or
 * none stored, needs the online check.
 */
public class LicenseManager {

    /** Returns 0 if the key is the licence confirmed online and stored, else 1 (check online). */
    public static int validateLicense(String licenseKey, Context ctx) {
        String stored = LicenseStore.get(ctx, LicenseStore.LICENSE);
        if (licenseKey != null && licenseKey.equals(stored)
                && LicenseStore.get(ctx, LicenseStore.APP_ID) != null
                && LicenseStore.get(ctx, LicenseStore.CLIENT_KEY) != null) {
            return 0;
        }
        return 1;
    }

    public static void storeLicense(String licenseKey, String appId, String clientKey, Context ctx) {
        LicenseStore.prefs(ctx).edit()
                .putString(LicenseStore.LICENSE, licenseKey)
                .putString(LicenseStore.APP_ID, appId)
                .putString(LicenseStore.CLIENT_KEY, clientKey)
                .commit();
    }

    public static String getStoredAppId() {
        return LicenseStore.get(null, LicenseStore.APP_ID);
    }

    public static String getStoredClientKey() {
        return LicenseStore.get(null, LicenseStore.CLIENT_KEY);
    }
}
