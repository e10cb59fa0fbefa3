package com.bribedex.html5;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands each received {@link android.content.Intent} to the {@link MTVIntentService},
 * holding a wake lock with the help of the
 * {@link android.support.v4.content.WakefulBroadcastReceiver} parent class.
 */
public class MTVBroadcastReceiver extends WakefulBroadcastReceiver {
     public MTVBroadcastReceiver() { }
     /**
      * The component is set before the hand-off, so only MTVIntentService receives the intent.
      */
     @Override public void onReceive(Context context, Intent intent) {
         // Explicitly specify that
         // MTVIntentService will handle the intent.
         ComponentName comp = new ComponentName(context.getPackageName(),
         		MTVIntentService.class.getName());
         // Start the service, keeping
         // the device awake while it is launching.
         startWakefulService(context, (intent.setComponent(comp)));
         // Reports OK to an ordered broadcast's sender.
         setResultCode(Activity.RESULT_OK);
     }
}
