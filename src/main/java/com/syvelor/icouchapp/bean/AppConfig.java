package com.syvelor.icouchapp.bean;

/**
 * The settings the host app passes to iCouchApp.initialize.
 */
public class AppConfig {

	private String appName = "", appKey = "", storeId = "", flurryAppId = "", chatProgId = "", chatScheduleId = "", chatRoomId = "";

	public AppConfig() {
		// do nothing
	}

	public AppConfig(String appName, String appKey, String storeId, String flurryAppId, String chatProgId, String chatScheduleId) {
		this.appName = appName;
		this.appKey = appKey;
		this.storeId = storeId;
		this.flurryAppId = flurryAppId;
		this.chatProgId = chatProgId;
		this.chatScheduleId = chatScheduleId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getFlurryAppId() {
		return flurryAppId;
	}

	public String getChatProgId() {
		return chatProgId;
	}

	public String getChatScheduleId() {
		return chatScheduleId;
	}

	public String getChatRoomId() {
		return chatRoomId;
	}
}
