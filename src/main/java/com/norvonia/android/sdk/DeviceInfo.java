package com.norvonia.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.norvonia.android.sdk.exceptions.NorvoNiaPermissionsNotSatisfied;

/**
 * The device ID ("deviceId" in the "NorvoNia" preferences) and device facts. With
 * READ_PHONE_STATE the telephony device ID is used; without it the ID stays blank until the
 * server assigns a GUID in its "g" answer (CommsManager).
 */
final class DeviceInfo {

	static void forceUpdateDeviceId(Context context, String deviceId) {
		StorageHelper.putString(context, "deviceId", deviceId);
	}

	static void updateDeviceIdIfRequired(Context context) {
		String deviceId = StorageHelper.getString(context, "deviceId", "");
		if (!deviceId.equals(""))
			return;
		try {
			testPermission(context, android.Manifest.permission.READ_PHONE_STATE);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String telephonyId = tm.getDeviceId();
			if (telephonyId != null && !telephonyId.equals(""))
				forceUpdateDeviceId(context, telephonyId);
		} catch (Throwable t) {
			Logger.logFine("No telephony device ID, the server will assign one");
		}
	}

	/**
	 * Throws when the app's manifest does not hold the permission.
	 */
	static void testPermission(Context context, String permission) throws NorvoNiaPermissionsNotSatisfied {
		if (context.getPackageManager().checkPermission(permission, context.getPackageName())
				!= PackageManager.PERMISSION_GRANTED)
			throw new NorvoNiaPermissionsNotSatisfied("Permission required: " + permission);
	}

	static int getAppIconAsIntId(Context context) {
		return context.getApplicationInfo().icon;
	}
}
