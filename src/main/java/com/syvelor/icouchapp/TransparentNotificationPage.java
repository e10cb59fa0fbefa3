package com.syvelor.icouchapp;

import android.os.Bundle;

import com.syvelor.icouchapp.bean.AppNotification;
import com.syvelor.icouchapp.timeline2.NotificationDialogFragment;
import com.syvelor.icouchapp.util.Logger;

/**
 * See-through host of the notification popup that a push of type 1 or 32 opens over the app; the
 * popup's close button finishes it.
 */
public class TransparentNotificationPage extends TrackedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (savedInstanceState == null) {
                AppNotification notification = (AppNotification) getIntent().getParcelableExtra("com.syvelor.icouchapp.Notification");
                if (notification == null) {
                    finish();
                    return;
                }
                NotificationDialogFragment.newInstance(notification).show(getSupportFragmentManager(), "dialogNotification");
            }
        } catch (Exception e) {
            Logger.error("TransparentNotificationPage::", e);
        }
    }
}
