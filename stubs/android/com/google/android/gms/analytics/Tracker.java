// Stand-in for Google Analytics v4's Tracker (com.google.android.gms.analytics): keeps the screen
// and page it is given and logs each hit instead of sending it; there is no analytics service here.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private String page;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void send(Map<String, String> hit) {
        Log.d("GoogleAnalytics", trackingId + " " + screenName + " " + page + " " + hit);
    }
}
