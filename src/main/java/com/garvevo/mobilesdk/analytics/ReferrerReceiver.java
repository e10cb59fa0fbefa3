/*
 * Handles the install-referrer broadcast: for an intent with the referrer action and a "referrer"
 * extra, it URL-decodes the value as UTF-8 and passes it with the context to the ReferrerWatcher
 * singleton. Any exception is logged as a warning instead of escaping the receiver.
 */
package com.garvevo.mobilesdk.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvevo.mobilesdk.commons.log.SDKLogger;

import java.net.URLDecoder;

/**
 * Receive the campaign information with the referrer.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    protected static final String REFERRER_ACTION = "com.android.vending.INSTALL_REFERRER";
    private static final String REFERRER_KEY = "referrer";
    private static final SDKLogger LOGGER=SDKLogger.getInstance(ReferrerReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.d("Method onReceive(...) called");
        if (intent != null) {
            try {
                if (REFERRER_ACTION.equals(intent.getAction())) {
                    String referrer = intent.getStringExtra(REFERRER_KEY);
                    if (referrer != null) {
                        // Percent-escapes and plus signs are decoded, so "utm_source%3Dx" is
                        // stored as "utm_source=x".
                        referrer = URLDecoder.decode(referrer, "UTF-8");
                        ReferrerWatcher.getInstance().setReferrer(context, referrer);
                        LOGGER.d("Decoded referrer = " + referrer);
                    }
                }
            } catch (Exception e) {
                LOGGER.w("Could not obtain the referrer: " + e);
            }
        }
    }
}
