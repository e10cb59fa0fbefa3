package com.garvevo.mobilesdk.commons.utils;

import android.app.Activity;
import android.webkit.WebSettings;

import com.garvevo.mobilesdk.commons.log.SDKLogger;

/**
 * The user agent of the device's web view, sent with analytics events and ad requests. Until
 * init(Activity) ran, or if the web view's agent can't be read, the system's http.agent is used.
 */
public final class UserAgentProvider {

    private static final SDKLogger LOGGER = SDKLogger.getInstance(UserAgentProvider.class);
    private static final UserAgentProvider INSTANCE = new UserAgentProvider();

    private volatile String userAgent;

    private UserAgentProvider() {
    }

    public static void init(Activity activity) {
        if (INSTANCE.userAgent == null) {
            try {
                INSTANCE.userAgent = WebSettings.getDefaultUserAgent(activity.getApplicationContext());
            } catch (Throwable t) {
                LOGGER.w("Could not read the web view user agent.", t);
            }
        }
    }

    public static UserAgentProvider getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        String agent = userAgent;
        return agent != null ? agent : System.getProperty("http.agent");
    }
}
