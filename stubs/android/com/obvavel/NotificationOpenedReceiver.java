// Stand-in for the push SDK's (com.obvavel) receiver of a tapped push notification: the content
// intent GcmIntentService gives each notification it posts; hands the alert and the push's other
// string extras to the handler ObvaVel was given.
package com.obvavel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        JSONObject additionalData = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                if (!GcmIntentService.ALERT.equals(key)) {
                    additionalData.put(key, extras.getString(key));
                }
            }
        } catch (JSONException e) {
            Log.w("ObvaVel", "opened: " + e.getMessage());
        }
        ObvaVel.opened(extras.getString(GcmIntentService.ALERT), additionalData);
    }
}
