package com.zalvino.eywasdk;

import Eywa.AppConfig;
import Eywa.AppState;
import Eywa.DeviceResolver;
import Eywa.FileLogger;
import Eywa.LicenseManager;
import Eywa.Logger;
import Eywa.Preferences;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.parse.Parse;
import com.zalvino.services.InteractiveSessionService;

import java.util.Date;

import org.json.JSONObject;

public class CloudNotificationReceiver extends BroadcastReceiver {

	public static PendingIntent startPendingIntent = null;
	public static PendingIntent stopPendingIntent = null;
	public static AlarmManager alarmManager = null;

	private void restartSessionService() {
		AppConfig.appState.reset();
		if (AppConfig.sessionMap != null) {
			AppConfig.sessionMap.clear();
		}
		Intent intent = new Intent(AppConfig.appContext, InteractiveSessionService.class);
		AppConfig.appContext.startService(intent);
	}

	private void logNotification(final String notificationMsg) {
		String filePath = "/sdcard/NotificationLog.txt";
		String data = notificationMsg + " " + new Date(System.currentTimeMillis());
		FileLogger.appendToFile(filePath, data);
	}

	private static void showDebugNotification(String title, String text, int smallIconRes, String actionRes) {
		try {
			SharedPreferences debugPrefs = AppConfig.appContext.getSharedPreferences("debugprefs", Context.MODE_PRIVATE);
			boolean debugMode = debugPrefs.getBoolean("debugmode", false);

			// If debugging is set then send the push notification for debugging
			// purpose
			if (debugMode == true) {
				try {
					Vibrator v = (Vibrator) AppConfig.appContext.getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(1000);
					NotificationManager nm = (NotificationManager) AppConfig.appContext .getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification(smallIconRes, actionRes, System.currentTimeMillis());
					Intent notificationIntent = new Intent();
					PendingIntent pi = PendingIntent.getActivity(AppConfig.appContext, generateNotificationId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					notification.setLatestEventInfo(AppConfig.appContext, title, text, pi);
					nm.notify(generateNotificationId(), notification);
				} catch (Exception e) {
					Logger.logError("displayNotification exp "+e);
				}
			}
		} catch (Exception e) {
			Log.e("CloudNotificationReceiver", "debugNotification exptn "+e.getMessage());
		}
	}

	private static int generateNotificationId() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logInfo("CloudNotificationReceiver","CloudNotificationReceiver ");
		
		Logger.logDebug("startpintent "+startPendingIntent);
		Logger.logDebug("stoppintent "+stopPendingIntent);
		Logger.logError("SDKInitializer","CloudNotificationReceiver "+DeviceResolver.getDeviceInfo());
		DeviceResolver.logDeviceInfo("CloudNotificationReceiver "+DeviceResolver.getDeviceInfo());
		
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			
			Logger.logError("SDKInitializer","CloudNotificationReceiver "+"before 2 phone reboot"+DeviceResolver.getDeviceInfo());
			DeviceResolver.logDeviceInfo("CloudNotificationReceiver "+"before 2 phone reboot "+DeviceResolver.getDeviceInfo());
			
			DeviceResolver.logDeviceInfo("before 1 phone reboot " + intent.getAction()+" android.intent.action.BOOT_COMPLETED");
			if (AppConfig.appContext == null) AppConfig.appContext = context.getApplicationContext();
			Toast.makeText(context, "rebooted", Toast.LENGTH_LONG)
					.show();
			// Only a device whose licence passed the online check before restarts the session service.
			if (Preferences.getLicense() != null) {
				try {
					Parse.initialize(AppConfig.appContext, LicenseManager.getStoredAppId(), LicenseManager.getStoredClientKey());
				} catch (Exception e) {
					Logger.logError("CloudNotificationReceiver parse exptn " + e);
				}
				if (AppConfig.appState == null) AppConfig.appState = new AppState(AppConfig.appContext);
				restartSessionService();
			}
			
			Logger.logError("SDKInitializer","CloudNotificationReceiver "+"after phone reboot"+DeviceResolver.getDeviceInfo());
			DeviceResolver.logDeviceInfo("CloudNotificationReceiver "+"after phone reboot "+DeviceResolver.getDeviceInfo());
		}
		try {
			if (AppConfig.appContext != null) {
				if (Preferences.getConnectionStatus().equalsIgnoreCase("false")) {
					Logger.logDebug("Status of connection is false");
					return;
				}
				Logger.logError("ParseNotificationReciever onReceive ");
				try {
					if (intent.getAction() != null)
					{
						if(intent.getAction().toString().equalsIgnoreCase("upgrade")){
							Logger.logInfo("CloudNotificationReceiver","upgrade");
							Preferences.initStatusRecord();
							new SDKInitializer().ConnectSDK();
							return;
							
						}
					}
				} catch (Exception e) {
					Logger.logError("CloudNotificationReceiver upgrade exptn "+e);
				}

				Logger.logError("ParseNotificationReciever onReceive ");

				Bundle extras = intent.getExtras();
				for (String key : extras.keySet()) {
					Logger.logError(key + " is a key in the bundle");
				}
				String action = extras.getString("alert");
				String finder = extras.getString("custom");
				JSONObject obj = new JSONObject(finder);
				Logger.logError("Message got " + obj.toString());
				Logger.logError("After json obj");
				JSONObject abc = null;
				if (obj.has("a")) {
					abc = obj.getJSONObject("a");
				}

				if (abc != null) {
					showDebugNotification(abc.getString("operation"), abc.getString("action"),AppConfig.alertIconRes, AppConfig.appNameLabel);
					logNotification(abc.getString("operation"));
					Logger.logError("CloudNotificationReceiver","push notification " + abc.getString("operation"));
					if (abc.getString("action").equals("db")) {

						if (abc.getString("operation") != null) {
							if (abc.getString("operation").equals("Reset")) {
								Logger.logError("CloudNotificationReceiver","Reset");
								restartSessionService();
								return;
							} else if (abc.getString("operation").equals("Clear")) {
								AppConfig.appState.reset();
								if (AppConfig.sessionMap != null) {
									AppConfig.sessionMap.clear();
								}
								return;
							} else if (abc.getString("operation").equals("Update")) {
								restartSessionService();
								return;
							}
						}
					} else if (abc.getString("action").equals("wm")) {

						if (abc.getString("operation").equals("ResponseStatus")) {

							if (abc.getString("Status").equalsIgnoreCase("enable")) {

								AppConfig.primaryPrefs = AppConfig.appContext.getSharedPreferences("eywasdkprefs", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = AppConfig.primaryPrefs.edit();
								editor.putBoolean("WM_n_status", true);
								editor.putBoolean("WM_reponse_status", true);
								editor.commit();
							} else if (abc.getString("Status").equalsIgnoreCase("disable")) {
								AppConfig.primaryPrefs = AppConfig.appContext.getSharedPreferences("eywasdkprefs", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = AppConfig.primaryPrefs .edit();
								editor.putBoolean("WM_n_status", false);
								editor.putBoolean("WM_reponse_status", false);
								editor.commit();
							}
						}

						if (abc.getString("operation").equals("Start")) {
							return;
						}

					}

				}
			}
		} catch (Exception e) {
			Log.e("CloudNotificationReceiver", "onreceive exptn "+e.getMessage());
		}
	}
}
