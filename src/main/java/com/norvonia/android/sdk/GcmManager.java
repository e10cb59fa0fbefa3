package com.norvonia.android.sdk;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether pushes can be shown: the user has not blocked the app's notifications.
 */
final class GcmManager {

	static boolean isGcmEnabled(Context context) {
		try {
			return NotificationManagerCompat.from(context).areNotificationsEnabled();
		} catch (Throwable t) {
			return true;
		}
	}
}
