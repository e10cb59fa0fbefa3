// Stand-in for the push SDK's (com.obvavel) missing GcmIntentService, the base of MTVIntentService:
// a plain IntentService that shows no notification for the SDK's own pushes (there is no push
// service here) and releases the wake lock the receiver took.
package com.obvavel;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmIntentService extends IntentService {
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
