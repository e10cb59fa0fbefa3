package com.garvevo.mobilesdk.analytics;

import android.location.Location;

import com.garvevo.mobilesdk.commons.deviceinfo.DeviceID;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics event.
 */
class AnalyticsEvent {

    //Common keys.
    protected static final String KEY_TIMESTAMP = "timestamp";
    /**
     * The event type is sent under this key, taking the name from AnalyticsEventType.getName()
     * rather than the enum constant's name.
     */
    protected static final String KEY_EVENT_TYPE = "metric";
    //App info keys.
    protected static final String KEY_APPLICATION_ID = "appId";
    protected static final String KEY_APPLICATION_VERSION = "appVersion";
    /**
     * Key spellings are mixed in case. The receiving side matches them exactly, so each string has
     * to be kept as written.
     */
    protected static final String KEY_APPLICATION_ID_SOURCE = "appguidsource";
    //Device info keys.
    protected static final String KEY_DEVICE_ID = "deviceId";
    /**
     * This key is written only when the device ID comes from the advertising ID source. Other
     * sources leave it out of the JSON.
     */
    protected static final String KEY_DEVICE_ID_LIMIT_AD_TRACKING = "limitadtracking";
    protected static final String KEY_DEVICE_MANUFACTURER = "deviceManufacturer";
    protected static final String KEY_DEVICE_MODEL = "deviceModel";
    protected static final String KEY_OS_VERSION = "osVersion";
    protected static final String KEY_OS_NAME = "osName";
    protected static final String KEY_NETWORK = "network";
    protected static final String KEY_CARRIER = "carrier";
    protected static final String KEY_SCREEN_DENSITY = "screenDensity";
    protected static final String KEY_SCREEN_HEIGHT = "screenHeight";
    protected static final String KEY_SCREEN_WIDTH = "screenWidth";
    protected static final String KEY_LATITUDE = "latitude";
    protected static final String KEY_LONGITUDE = "longitude";
    protected static final String KEY_SDK_VERSION = "sdkVersion";
    protected static final String KEY_USER_AGENT = "userAgent";

    public enum AnalyticsEventType {
        /**
         * Each constant carries the wire name that toJSONObject sends, so renaming a constant does
         * not change the payload but changing its string does.
         */
        APP_DOWNLOADED("install"), APP_START("start"), APP_CLOSE("stop"), APP_CRASH("crash"), REGISTER("registration"), PURCHASE("purchase");

        private final String type;

        AnalyticsEventType(String type) {
            this.type = type;
        }

        public String getName() {
            return type;
        }
    }

    /**
     * Every field is optional to set, but toJSONObject dereferences type and deviceId. Both must
     * be set before serializing or a NullPointerException follows.
     */
    private AnalyticsEventType type;
    private long timeStamp;
    private Map<String, String> specificParameters;
    private String appId;
    private String appIdSource;
    private String appVersion;
    private String carrier;
    private DeviceID deviceId;
    private String deviceManufacturer;
    private String deviceModel;
    private String deviceOsVersion;
    private String deviceOsName;
    private Location location;
    private String networkType;
    /**
     * Screen values are primitives and default to 0 when never set. That 0 is sent as is, not
     * omitted.
     */
    private float screenDensity;
    private int screenHeight;
    private int screenWidth;
    private String sdkVersion;
    private String userAgent;

    /**
     * @return the type
     */
    public AnalyticsEventType getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(AnalyticsEventType type) {
        this.type = type;
    }

    /**
     * @return the deviceId
     */
    public DeviceID getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId
     *            the deviceId to set
     */
    public void setDeviceId(DeviceID deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the deviceManufacturer
     */
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     * @param deviceManufacturer
     *            the deviceManufacturer to set
     */
    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    /**
     * @return the deviceModel
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * @param deviceModel
     *            the deviceModel to set
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * @return the deviceOsVersion
     */
    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    /**
     * @param deviceOsVersion
     *            the deviceOsVersion to set
     */
    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    /**
     * @return the name
     */
    public String getDeviceOsName() {
        return this.deviceOsName;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setDeviceOsName(String name) {
        this.deviceOsName = name;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion
     *            the appVersion to set
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return the screenDensity
     */
    public float getScreenDensity() {
        return screenDensity;
    }

    /**
     * @param screenDensity
     *            the screenDensity to set
     */
    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }

    /**
     * @return the screenHeight
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * @param screenHeight
     *            the screenHeight to set
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * @return the screenWidth
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * @param screenWidth
     *            the screenWidth to set
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @param appId
     *            the appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return the network
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * @param network
     *            the network to set
     */
    public void setNetworkType(String network) {
        this.networkType = network;
    }

    /**
     * @return the carrier
     */
    public String getCarrier() {
        return carrier;
    }

    /**
     * @param carrier
     *            the carrier to set
     */
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * @return the location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * @param location
     *            the location to set
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * @return the timeStamp
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp
     *            the timeStamp to set
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return the parameters
     */
    public Map<String, String> getSpecificParameters() {
        return specificParameters;
    }

    /**
     * @param parameters
     *            the parameters to set
     */
    public void setSpecificParameters(Map<String, String> parameters) {
        this.specificParameters = parameters;
    }

    /**
     * @return the userAgent
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * @param userAgent
     *            the userAgent to set
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * @return the sdkVersion
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * @param sdkVersion
     *            the sdkVersion to set
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * @return the appIdSource
     */
    public String getAppIdSource() {
        return appIdSource;
    }

    /**
     * @param appIdSource
     *            the appIdSource to set
     */
    public void setAppIdSource(String appIdSource) {
        this.appIdSource = appIdSource;
    }

    /**
     * Returns a json representation of this event.
     *
     * @return
     *         the event as a json object.
     * @throws JSONException
     *             if an error occurs during the json building.
     */
    public JSONObject toJSONObject() throws JSONException {
        // Keys that are set with a null value are left out by org.json's put, so unset strings
        // simply do not appear in the output.
        JSONObject json = new JSONObject();
        //App info keys.
        json.put(KEY_APPLICATION_ID, getAppId());
        json.put(KEY_APPLICATION_ID_SOURCE, getAppIdSource());
        json.put(KEY_APPLICATION_VERSION, getAppVersion());
        json.put(KEY_CARRIER, getCarrier());
        //Device info keys.
        DeviceID deviceId = getDeviceId();
        // This throws NullPointerException if no device ID was set.
        json.put(KEY_DEVICE_ID, deviceId.getId());
        if (DeviceID.Source.ADVERTISING_ID.equals(deviceId.getSource())) {
            json.put(KEY_DEVICE_ID_LIMIT_AD_TRACKING, deviceId.isLimitAdTrackingEnabled());
        }
        json.put(KEY_DEVICE_MANUFACTURER, getDeviceManufacturer());
        json.put(KEY_DEVICE_MODEL, getDeviceModel());
        json.put(KEY_OS_VERSION, getDeviceOsVersion());
        json.put(KEY_OS_NAME, getDeviceOsName());
        // Latitude and longitude are both written or both skipped, depending only on whether a
        // location is present.
        if (getLocation() != null) {
            json.put(KEY_LATITUDE, getLocation().getLatitude());
            json.put(KEY_LONGITUDE, getLocation().getLongitude());
        }
        json.put(KEY_NETWORK, getNetworkType());
        json.put(KEY_SCREEN_DENSITY, getScreenDensity());
        json.put(KEY_SCREEN_HEIGHT, getScreenHeight());
        json.put(KEY_SCREEN_WIDTH, getScreenWidth());
        //Other keys.
        json.put(KEY_EVENT_TYPE, getType().getName());
        json.put(KEY_SDK_VERSION, getSdkVersion());
        json.put(KEY_TIMESTAMP, getTimeStamp());
        json.put(KEY_USER_AGENT, getUserAgent());
        //specific event keys.
        Map<String, String> map = getSpecificParameters();
        if (map != null) {
            // Specific parameters are written after the common keys. A parameter with the same
            // name as a common key overwrites it, for example a "timestamp" entry replaces the
            // event time.
            for (String key : map.keySet()) {
                String value = map.get(key);
                try {
                    //Store numeric parameters as numbers.
                    json.put(key, Double.parseDouble(value));
                } catch (Exception e) {
                    json.put(key, value);
                }
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return "AnalyticsEvent [type=" + type + ", timeStamp=" + timeStamp + ", specificParameters=" + specificParameters + ", appId=" + appId + ", appIdSource=" + appIdSource
            + ", appVersion=" + appVersion + ", carrier=" + carrier + ", deviceId=" + deviceId + ", deviceManufacturer=" + deviceManufacturer + ", deviceModel=" + deviceModel
            + ", deviceOsVersion=" + deviceOsVersion + ", deviceOsName=" + deviceOsName + ", location=" + location + ", networkType=" + networkType + ", screenDensity=" + screenDensity
            + ", sdkVersion=" + sdkVersion + ", screenHeight=" + screenHeight + ", screenWidth=" + screenWidth + ", userAgent=" + userAgent + "]";
    }

}
