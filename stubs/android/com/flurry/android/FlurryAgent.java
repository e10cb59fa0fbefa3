// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which no registry here
// serves: the called statics; sessions, events and demographics go nowhere, events are logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onPageView() {
    }

    public static void logEvent(String eventId) {
        Log.d("FlurryAgent", eventId);
    }

    public static void setAge(int age) {
    }

    public static void setGender(byte gender) {
    }
}
