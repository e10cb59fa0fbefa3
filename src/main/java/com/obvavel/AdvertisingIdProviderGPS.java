/*
 * Reads the advertising ID from Google Play services for the given context, and returns a fixed
 * marker string instead when limited ad tracking is on. Any failure is logged and gives null.
 */
package com.obvavel;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdProviderGPS implements AdvertisingIdentifierProvider {
    @Override
    public String getIdentifier(Context appContext) {
        String advertisingId = null;
        
        // Throwable is caught, so errors as well as exceptions end in a warning and a null result.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
            advertisingId = adInfo.getId();
            // If user has opted out of ad tracking, set advertisingId to a fixed marker string.
            if(adInfo.isLimitAdTrackingEnabled())
                advertisingId = "OptedOut";
        } catch(Throwable t) {
            Log.w("ObvaVel", "Error getting Google Ad id: ", t);
        }
        
        return advertisingId;
    }
}
