package com.garvevo.mobilesdk.commons.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.commons.monitors.NetworkMonitor;

/**
 * This class provides a way to access several
 * information about the device we are running on
 * such as network type, device model,
 * device manufacturer, screen width, screen height,
 * screen density, operating system, carrier
 * and device id.
 * 
 */
public class DeviceInformationProvider {
	
	private Context context;
	private float screenDensity;
	private int screenHeight;
	private int screenWidth;
	private String deviceManufacturer;
	private String deviceModel;
	private String deviceOS;
	private DeviceIDProvider deviceIdManager;
	private NetworkMonitor networkMonitor;
	
    private static final String OS_NAME = "Android";
    private static final String APPLICATION_ID_SOURCE = "os";
	
	/**
	 * Starts network listening at construction, and screen and build data are read once here and
	 * never refreshed.
	 */
	public DeviceInformationProvider(Context context, NetworkMonitor networkMonitor) {
		this.context = context;
		this.deviceIdManager = new DeviceIDProvider(context);
		this.networkMonitor = networkMonitor;
		this.networkMonitor.startListeningNetworkState();
		initDeviceProperties();
	}
	
    private void initDeviceProperties() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Doesn't consider the navigation bar size
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        screenDensity = outMetrics.density;
        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        deviceOS = Build.VERSION.RELEASE;
    }

    public String getNetworkType() {
    	return this.networkMonitor.getNetworkType();
    }

    public String getDeviceModel() {
    	return this.deviceModel;
    }

    public String getDeviceManufacturer() {
    	return this.deviceManufacturer;
    }

    public int getScreenWidth() {
    	return this.screenWidth;
    }

    public int getScreenHeight() {
    	return this.screenHeight;
    }

    public float getScreenDensity() {
    	return this.screenDensity;
    }

    /**
     * Returns the network operator name with control characters removed.
     */
    public String getCarrier() {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String result = manager.getNetworkOperatorName();
		// A null operator name becomes "NO_CARRIER"; an empty string is returned as is.
		if(result == null){
			result = "NO_CARRIER";
	        SDKLogger.getInstance(DeviceInformationProvider.class).d("No carrier has found!");
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < result.length(); i++) {
			char c = result.charAt(i);
			// Control characters are removed so the name can be sent inside request parameters or
			// headers without breaking them.
			if(Character.getType(c) != Character.CONTROL){
				builder.append(c);
			}
		}
		return builder.toString();
	}

    /**
     * Not cached: every call repeats the advertising id lookup and may block.
     */
    public DeviceID getDeviceId(){
    	return this.deviceIdManager.getDeviceId();
    }

    public String getDeviceOS(){
    	return this.deviceOS;
    }
    
    /**
     * Obtain the application version associated to this package name (application id)
     * @return The application version, or null if package name invalid. 
     */
    public String getApplicationVersion(){
    	String appVersionName = null;
    	try{
	    	PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    	appVersionName = pInfo.versionName;
    	}
    	catch(PackageManager.NameNotFoundException ex){
    		//Do nothing
    	}
    	return appVersionName;
    }
    
    /**
     * The package name serves as the application id, which is why the id source is reported as
     * "os".
     */
    public String getApplicationId(){
    	return this.context.getPackageName();
    }
    
    public String getApplicationIdSource(){
    	return APPLICATION_ID_SOURCE;
    }
    
    public String getDeviceOSName(){
    	return OS_NAME;
    }
}
