// Stand-in for the push SDK's (com.obvavel) missing GcmIntentService, the base of MTVIntentService:
// a push with an "alert" becomes one notification (the alert its text, the push's other string
// extras its data) whose tap NotificationOpenedReceiver takes; a push without one posts nothing.
// There is no push server here: pushes arrive as the GCM broadcast. Releases the wake lock the
// receiver took.
package com.obvavel;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmIntentService extends IntentService {
    static final String ALERT = "alert";
    private static final String CHANNEL = "obvavel";
    private static int notifications;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getString(ALERT) != null) {
            Intent opened = new Intent(this, NotificationOpenedReceiver.class);
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof String) {
                    opened.putExtra(key, extras.getString(key));
                }
            }
            notify(extras.getString(ALERT), opened);
        }
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void notify(String alert, Intent opened) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int id = ++notifications;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Pushes", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(this, id, opened, flags));
        manager.notify(id, builder.build());
    }
}
