package com.garvevo.mobilesdk.commons.utils;

import com.garvevo.mobilesdk.commons.API;

/**
 * Provides a version for every API (Analytics/Publisher).
 *
 */
public class SDKVersionProvider {

    private static final String PUBLISHER_VERSION = "3.6";
    private static final String ANALYTICS_VERSION = "3.6";

    /**
     *
     * @param api The target API
     * @return The version for that API. (e.g. "5.4")
     */
    public static String getSDKVersion(API api) {
        String sdkVersion = null;
        // An API value with no case here returns null, and getSDKVersionWithUnderscores then
        // throws a NullPointerException.
        switch (api) {
            case PUBLISHER :
                sdkVersion = PUBLISHER_VERSION;
                break;
            case ANALYTICS :
                sdkVersion = ANALYTICS_VERSION;
                break;
        }

        return sdkVersion;
    }

    /**
     *
     * @param api The target API
     * @return The version for that API with all the '.' transformed into '_'. (e.g "5_4")
     */
    public static String getSDKVersionWithUnderscores(API api) {
        return getSDKVersion(api).replace(".", "_");
    }
}
