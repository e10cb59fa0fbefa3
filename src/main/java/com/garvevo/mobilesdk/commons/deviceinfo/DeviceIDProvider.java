package com.garvevo.mobilesdk.commons.deviceinfo;

import android.content.Context;

import com.garvevo.mobilesdk.commons.log.SDKLogger;

/**
 * Manager which can be called to obtain a device id,
 * or an empty id in case there is no other alternative.
 * 
 */
public class DeviceIDProvider {

	private static final SDKLogger LOGGER = SDKLogger.getInstance(DeviceIDProvider.class);
	/**
	 * Shared fallback with null id, returned whenever the advertising id can't be read.
	 */
	private static final DeviceID NO_ID = new DeviceID(null,false, DeviceID.Source.NONE);
	
    private static final String GOOGLE_PLAY_ADVERTISER_ID_CLIENT_CLASS = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
	private Context context;
	
	public DeviceIDProvider(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the Google Play Advertising ID if it can be obtained,
	 * otherwise a DeviceID without id and with source NONE.
	 * 
	 * This call may block while the advertising id is being read,
	 * so it should not run on the main thread.
	 * 
	 * @return DeviceID an open device id to be used by publisher's marketing purpose.
	 */
	public DeviceID getDeviceId() {
		// Logged because the lookup can block up to the storage timeout and should stay off the
		// main thread.
		String currentThread = Thread.currentThread().getName();
		LOGGER.d("getDeviceID called on "+ currentThread + " thread");
		DeviceID deviceID = null;
		
		//Try first to access advertising ID
		LOGGER.d("trying to obtain the Google Play Advertiser ID");
		// A null result from the storage, including a timeout with no earlier value, falls back to
		// NO_ID.
		deviceID = getGooglePlayAdvertisingID();
		
		if(null != deviceID) {
			//We use Play Advertiser ID
			LOGGER.d("using the Google Play Advertiser ID");
		}
		else {
			LOGGER.w("Google Play Advertiser ID can not be obtained.");
			deviceID = NO_ID;
		}
		return deviceID;
	}
	
	
	
	/**
	 * Returns the Google Play Advertising ID, or null if it can not be obtained due any reason.
	 */
	private DeviceID getGooglePlayAdvertisingID() {
		DeviceID idFromGooglePlay = null;
		try {
			// We try to load the google play advertise id client class dynamically
			
			Class.forName(GOOGLE_PLAY_ADVERTISER_ID_CLIENT_CLASS);
			idFromGooglePlay = GooglePlayAdvertisingIDStorage.getAdvertiserID(this.context);
		} catch (Exception e) {
			//Swallow this exception, the AdvertisingIdClient class
			//may legitimately be missing
		}
		return idFromGooglePlay;
	}
	
}
