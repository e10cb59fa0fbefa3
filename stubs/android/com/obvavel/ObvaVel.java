// Stand-in for the push SDK's (com.obvavel) main class, the type of BaseScreen's obvaVel field:
// keeps the handler for tapped pushes (the last instance made is the one a tap reaches, through
// NotificationOpenedReceiver) and the tags it is sent, and logs them; there is no push server here.
package com.obvavel;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ObvaVel {
    /** The instance the app made; a tapped notification reaches its handler. */
    static ObvaVel instance;
    private final NotificationOpenedHandler notificationOpenedHandler;
    private final JSONObject tags = new JSONObject();

    public ObvaVel(Context context, NotificationOpenedHandler notificationOpenedHandler) {
        this.notificationOpenedHandler = notificationOpenedHandler;
        instance = this;
    }

    /** A tapped notification: its alert and the push's other string extras reach the handler. */
    static void opened(String alert, JSONObject additionalData) {
        if (instance != null && instance.notificationOpenedHandler != null) {
            instance.notificationOpenedHandler.notificationOpened(alert, additionalData, false);
        }
    }

    public void sendTags(JSONObject keyValues) {
        try {
            for (Iterator<String> i = keyValues.keys(); i.hasNext();) {
                String key = i.next();
                tags.put(key, keyValues.get(key));
            }
        } catch (JSONException e) {
            Log.w("ObvaVel", "sendTags: " + e.getMessage());
        }
        Log.d("ObvaVel", "tags " + tags);
    }
}
