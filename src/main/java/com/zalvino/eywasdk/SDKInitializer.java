package com.zalvino.eywasdk;

import Eywa.AppConfig;
import Eywa.AppState;
import Eywa.DeviceResolver;
import Eywa.EywaDatabase;
import Eywa.FileLogger;
import Eywa.LicenseManager;
import Eywa.LifecycleHandler;
import Eywa.Logger;
import Eywa.NetworkChecker;
import Eywa.Preferences;
import Eywa.Status;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.talbemex.dms.DMSManager;
import com.zalvino.services.EywaService;
import com.zalvino.services.InteractiveSessionService;
import com.zalvino.wmlistener.StartListener;
import com.zalvino.wmlistener.StopListener;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class SDKInitializer extends LifecycleHandler {
	
	static boolean bInited = false;

	NotificationEngineStarter Notifier;
	CloudNotificationReceiver ParseReceiver;
	ParseUser CurrentUser;
	
	public static void deleteTextLog(){
		FileLogger.deleteFile("/sdcard/NotificationLog.txt");
		FileLogger.deleteFile("/sdcard/TriggerLog.txt");
	}
	
		
	public int ConnectSDK() {
		try {
			Logger.logError("SDKInitializer","before ConnectSDK "+DeviceResolver.getDeviceInfo());
			DeviceResolver.logDeviceInfo("before ConnectSDK "+DeviceResolver.getDeviceInfo());
			Logger.logError("Connect SDK ");
			// If not initialized return error code
			if (AppConfig.appContext == null) {
				return AppConfig.stateCancelled;
			}

			if (Preferences.getLoginStatus().equalsIgnoreCase("false")
					&& Preferences.getConnectionStatus().equalsIgnoreCase(
							"false")) {
				Logger.logInfo("ZalviNo",
						"Not connecting now....");
				return AppConfig.stateNone;
			}

			Logger.logDebug("first time");
			if (AppConfig.appState == null) {
				AppConfig.appState = new AppState(AppConfig.appContext);
			}

			AppConfig.appState.reset();
			if (AppConfig.sessionMap != null) {
				AppConfig.sessionMap.clear();
			}

			Intent intent = new Intent(AppConfig.appContext,
					InteractiveSessionService.class);
			AppConfig.appContext.startService(intent);

			Notifier = new NotificationEngineStarter(AppConfig.appContext,
					"eywasdk", "com.zalvino.db",
					AppConfig.mainActivityClass, ParseReceiver);
			
			if (Notifier != null) {
				Notifier.startNotificationEngine();
			} else {
				Logger.logError("Notifier not getting created");
			}
			Preferences.setLoginStatus("true");
			Preferences.setConnectionStatus("true");
		} catch (Exception e) {
			Logger.logError("connect " +e);
		}
		Logger.logError("SDKInitializer","after ConnectSDK "+DeviceResolver.getDeviceInfo());
		DeviceResolver.logDeviceInfo("after ConnectSDK "+DeviceResolver.getDeviceInfo());
		return AppConfig.stateNone;
	}

	public void DebugMode(boolean debugMode) {
		AppConfig.secondaryPrefs = AppConfig.appContext.getSharedPreferences(
				"debugprefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = AppConfig.secondaryPrefs.edit();
		editor.putBoolean("debugmode", debugMode);
		editor.commit();
	}

	public int DisconnectSDK() {
		Logger.logError("SDKInitializer","before DisconnectSDK "+DeviceResolver.getDeviceInfo());
		DeviceResolver.logDeviceInfo("before DisconnectSDK "+DeviceResolver.getDeviceInfo());
		try {
			// Check whether the connection status is true or not
			if (Preferences.getConnectionStatus().equalsIgnoreCase("true")) {
				if (AppConfig.appContext == null) {
					return AppConfig.stateCancelled;
				}
				else if(EywaService.dmsManager ==null)
					return 0;
				else if (EywaService.dmsManager.getState()== DMSManager.RUNNING) {
					// Stop the engine before disconnecting
					EywaService.dmsManager.stop();
					Preferences.setLoginStatus("false");
				}

				Preferences.setConnectionStatus("false");

				if (Preferences.getLoginStatus().equalsIgnoreCase("true")) {
					// Save the login status
					Status status = new Status();
					status.setId(1L);
					status.setLicense(Preferences.getLicense());
					status.setConnectionStatus(Preferences.getConnectionStatus());
					status.setLoginStatus("true");
					Preferences.saveStatus(status);
				}			
			}
		} catch (Exception e) {
			Logger.logError("Disconnect " + e);
		}
		Logger.logError("SDKInitializer","after DisconnectSDK "+DeviceResolver.getDeviceInfo());
		DeviceResolver.logDeviceInfo("after DisconnectSDK "+DeviceResolver.getDeviceInfo());
		return AppConfig.stateNone;
	}

	// gets next interactive session
	public Date GetNextInteractiveSession() {
		return SessionManager.getNextSessionStart();
	}

	public String GetSDKVersion() {
		return AppConfig.versionName;
	}
	
	public int InitializeSDK(Context ctx, Class mainActCls, int iconId,String licenseKey) {

		String appKey = null;
		String clientKey = null;

		try {
			AppConfig.networkChecker = new NetworkChecker(ctx);
			if (ctx == null) {
				return AppConfig.stateCancelled;
			}

			AppConfig.appContext = ctx;

			AppConfig.screenReceiver=new StopListener();
			AppConfig.networkFilter=new IntentFilter("StopListener");
			ctx.registerReceiver(AppConfig.screenReceiver,AppConfig.networkFilter);
	
			AppConfig.connectivityReceiver=new StartListener();
			AppConfig.connectivityFilter=new IntentFilter("StartListener");
			ctx.registerReceiver(AppConfig.connectivityReceiver,AppConfig.connectivityFilter);
			
			// storing main activity class and alert icon in AppConfig
			AppConfig.mainActivityClass = mainActCls;
			AppConfig.alertIconRes = iconId;
			DeviceResolver.logDeviceInfo("---------------------------\n");

			try{
				int x = Preferences.getStatusCount();
			}
			catch(Exception e)
			{
				
			}
			
			
			// Check if license is valid and get ApplicationID and ClientKey
			if( LicenseManager.validateLicense(licenseKey,ctx)!=0){			
				Logger.logDebug("New license");
				try {
					Logger.logError("SDKInitializer","before initialize1 "+DeviceResolver.getDeviceInfo());
					DeviceResolver.logDeviceInfo("before initialize1 "+DeviceResolver.getDeviceInfo());
					Parse.initialize(ctx, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
					Logger.logError("SDKInitializer","after initialize1 "+DeviceResolver.getDeviceInfo());
					DeviceResolver.logDeviceInfo("after initialize1 "+DeviceResolver.getDeviceInfo());
				} catch (Exception e) {
					Logger.logError("SDKInitializer exptn "+e);
					return AppConfig.stateDenied;
				}

				Logger.logError("SDKInitializer","before fetching settings "+DeviceResolver.getDeviceInfo());
				DeviceResolver.logDeviceInfo("before fetching settings "+DeviceResolver.getDeviceInfo());
			
				ParseObject obj = null;
				ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("Settings");

				query.whereEqualTo("APKLicense", licenseKey);

				try {
					Logger.logDebug("Getting license object");

					List<ParseObject> details = query.find();
					Logger.logDebug("Got license object");
					if (details != null) {
						if (details.size() == 0) {							
							return AppConfig.stateError;
						}
						Logger.logDebug("License object -Checking status");
						obj = details.get(0);
						Logger.logDebug("Checking license status");

						String licenseStatus = obj
								.getString(AppConfig.statusKey);
						
						if (!licenseStatus.equals(AppConfig.activeKey)) {
							return AppConfig.stateWarn;
						}
						Logger.logDebug("license validated");
					} else {						
						return AppConfig.stateError;
					}
				} catch (ParseException e) {
					return AppConfig.stateWarn;
				}
				catch(Exception e)
				{
					return AppConfig.stateWarn;
				}

				Logger.logError("SDKInitializer","after fetching settings "+DeviceResolver.getDeviceInfo());
				DeviceResolver.logDeviceInfo("after fetching settings "+DeviceResolver.getDeviceInfo());
				if (obj != null) {
					try {
						appKey = ((obj.getJSONObject("AppKeys"))
								.getString("ApplicationId"));
						clientKey = obj.getJSONObject("AppKeys").getString(
								"ClientKey");
						// Save the license key, app key and client key
						LicenseManager.storeLicense(licenseKey,appKey, clientKey,ctx);					
						
						String responseObj = obj.getString("ResponseStatus");
						if (responseObj.equalsIgnoreCase("enable")) {

							AppConfig.primaryPrefs = AppConfig.appContext.getSharedPreferences("eywasdkprefs", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = AppConfig.primaryPrefs.edit();
							editor.putBoolean("WM_n_status", true);
							editor.putBoolean("WM_reponse_status", true);
							editor.commit();
						} else {
							
							AppConfig.primaryPrefs = AppConfig.appContext.getSharedPreferences("eywasdkprefs", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = AppConfig.primaryPrefs.edit();
							editor.putBoolean("WM_n_status", false);
							editor.putBoolean("WM_reponse_status", false);
							editor.commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			else{
				Logger.logDebug("Old license");
				appKey = LicenseManager.getStoredAppId();
				clientKey = LicenseManager.getStoredClientKey();
			}
			
			if (appKey != null && clientKey != null) {
				try {
					Logger.logError("SDKInitializer","before initialize2 "+DeviceResolver.getDeviceInfo());
					DeviceResolver.logDeviceInfo("before initialize2 "+DeviceResolver.getDeviceInfo());
					Logger.logError("Initialising to " + appKey);
					Parse.initialize(ctx, appKey, clientKey);
					Logger.logError("SDKInitializer","after initialize2 "+DeviceResolver.getDeviceInfo());
					DeviceResolver.logDeviceInfo("after initialize2 "+DeviceResolver.getDeviceInfo());
				} catch (Exception e) {
					Logger.logError("SDKInitializer","before initialize2 exptn"+e);
					DeviceResolver.logDeviceInfo("before initialize2 exptn"+e);
					return AppConfig.stateDenied;
				}
			}


			Logger.logDebug("Connected to main app");

			AppConfig.appState = new AppState(ctx);
			
			Intent intent = new Intent(ctx, InteractiveSessionService.class);
			ctx.startService(intent);

			Logger.logDebug("Started Service");

			AppConfig.database = new EywaDatabase(ctx);

			// Start the Eywa service
			intent = new Intent(ctx, EywaService.class);
			ctx.startService(intent);			
			Logger.logError("eywaserivce started");
			
			if(Preferences.getStatusCount()==0){
				//This operation is performed only for the first time while setting status for the first time
				Logger.logError("Setting first status in table");
				Preferences.initStatusRecord();
				ConnectSDK();
				deleteTextLog();
			}
			
		} catch (Exception e) {
			Logger.logError("SDKintializer InitializeSDK " + e);
		}
		DebugMode(AppConfig.isFirstRun);
		
		return AppConfig.stateNone;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void close() {
		CurrentUser = null;
	}

	public boolean connectionStatus() {
		boolean status = false;
		try {
			if (!Preferences.getConnectionStatus().equalsIgnoreCase("false")) {
				status = true;
			}
		} catch (Exception e) {
			Logger.logError("connectionStatus() exception " + e);
			e.printStackTrace();
		}
		return status;
	}

	public boolean responseStatus() {
		boolean status = false;
		try {
			if (AppConfig.appContext != null) {
				SharedPreferences responsePrefs = AppConfig.appContext
						.getSharedPreferences("eywasdkprefs",
								Context.MODE_PRIVATE);
				status = responsePrefs.getBoolean("WM_reponse_status",
						false);
			}
		} catch (Exception e) {
			Logger.logError("responseStatus() " + e);
		}
		return status;
	}

	public boolean dmsStatus() {
		boolean status = false;
		try {
			int statusDMS = DMSManager.getInstance().getState();
			if (statusDMS == DMSManager.RUNNING) {
				status = true;
			}
			if (statusDMS == DMSManager.STOPPED) {
				status = false;
			}
		} catch (Exception e) {
			Logger.logError(" ParsePushNotifier dmsStatus exception " + e);
		}
		return status;
	}

	public boolean getDebugMode() {
		boolean status = false;
		try {
			if (AppConfig.appContext != null) {
				SharedPreferences debugPrefs = AppConfig.appContext
						.getSharedPreferences("debugprefs",
								Context.MODE_PRIVATE);
				status = debugPrefs.getBoolean("debugmode", false);
			}
		} catch (Exception e) {
			Logger.logError("getDebugMode() " + e);
		}
		return status;
	}

	
}
