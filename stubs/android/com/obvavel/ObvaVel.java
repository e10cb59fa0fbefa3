// Stand-in for the push SDK's (com.obvavel) main class, the type of BaseScreen's obvaVel field:
// keeps the handler for tapped pushes and the tags it is sent, and logs them; there is no push
// server here.
package com.obvavel;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ObvaVel {
    private final NotificationOpenedHandler notificationOpenedHandler;
    private final JSONObject tags = new JSONObject();

    public ObvaVel(Context context, NotificationOpenedHandler notificationOpenedHandler) {
        this.notificationOpenedHandler = notificationOpenedHandler;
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
