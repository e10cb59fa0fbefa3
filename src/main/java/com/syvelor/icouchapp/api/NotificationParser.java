/*
 * Builds an AppNotification from one JSON object, or returns null for null input. String fields
 * pass through Util.nullToEmpty before construction, while FeedType is parsed to an int. For type
 * 3, a message of the form "<text>#$URL:<url>" is split in place into its message and URL parts.
 */
package com.syvelor.icouchapp.api;

import com.syvelor.icouchapp.bean.AppNotification;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

public class NotificationParser {

	public static AppNotification parseNotification(JSONObject jsonData) {
		AppNotification notification = null;
		if (jsonData != null) {
			String notId = Util.nullToEmpty(Util.getJsonString(jsonData, "NotId"));
			int type = Util.parseInt(Util.getJsonString(jsonData, "FeedType"));
			String message = Util.nullToEmpty(Util.getJsonString(jsonData, "Description"));
			String date = Util.nullToEmpty(Util.getJsonString(jsonData, "DateTime"));
			String data = Util.nullToEmpty(Util.getJsonString(jsonData, "Url"));
			String subTitle = Util.nullToEmpty(Util.getJsonString(jsonData, "Header"));
			notification = new AppNotification(notId, type, message, date, data, subTitle);
			if (notification.getType() == 3) {
				// Split "<popup text>#$URL:<url>" into its message and URL parts
				String alertMsg = notification.getMessage();
				String searchStr = "#$URL:";
				if (!Util.isBlank(alertMsg)) {
					// For "Watch#$URL:abc", the marker sits at index 5, so the message becomes
					// "Watch" and the URL becomes "abc". A message without the marker is left
					// unchanged.
					int urlIndex = alertMsg.indexOf(searchStr);
					if (urlIndex != -1) {
						String popupMsg = alertMsg.substring(0, urlIndex);
						String url = alertMsg.substring(urlIndex + searchStr.length());
						notification.setMessage(popupMsg);
						notification.setUrl(url);
					}
				}
			}
		}
		return notification;
	}
}
