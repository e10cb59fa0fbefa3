// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common): the
// stand-ins of Play services are always there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
