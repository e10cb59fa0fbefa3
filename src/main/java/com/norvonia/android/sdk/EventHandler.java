package com.norvonia.android.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues custom events (type 4) and page events with the device details (type 1).
 */
public final class EventHandler {

	private final Context context;

	EventHandler(Context context) {
		this.context = context;
	}

	/**
	 * Queues {"evtName": name, "evtData": {...}}. The name and each key and value are cleaned by
	 * the Validator; a blank name drops the event, and a value that is not a primitive drops it
	 * and leaves the error for the next queued event, as ProfileHandler does.
	 */
	public void push(String eventName, Map<String, Object> eventActions) {
		ValidationResult vr = Validator.cleanObjectKey(eventName);
		String name = vr.getObject().toString();
		if (name.equals("")) {
			ValidationResult error = new ValidationResult();
			error.setErrorCode(510);
			error.setErrorDesc("Event name was blank. Last event aborted.");
			NorvoNiaAPI.pendingValidationResult = error;
			return;
		}
		JSONObject event = new JSONObject();
		try {
			if (vr.getErrorCode() != 0)
				event.put("wzrk_error", errorObject(vr));
			JSONObject evtData = new JSONObject();
			if (eventActions != null) {
				for (String key : eventActions.keySet()) {
					vr = Validator.cleanObjectKey(key);
					String cleanKey = vr.getObject().toString();
					if (vr.getErrorCode() != 0)
						event.put("wzrk_error", errorObject(vr));
					try {
						vr = Validator.cleanObjectValue(eventActions.get(key));
					} catch (IllegalArgumentException e) {
						ValidationResult error = new ValidationResult();
						error.setErrorCode(512);
						error.setErrorDesc("Object value wasn't a primitive. Last event aborted.");
						NorvoNiaAPI.pendingValidationResult = error;
						return;
					}
					if (vr.getErrorCode() != 0)
						event.put("wzrk_error", errorObject(vr));
					evtData.put(cleanKey, vr.getObject());
				}
			}
			event.put("evtName", name);
			event.put("evtData", evtData);
			QueueManager.addToQueue(context, event, 4);
		} catch (JSONException e) {
			Logger.error("Creating the event " + name + " failed", e);
		}
	}

	/**
	 * For the extras of an intent opened from a NorvoNia notification (they hold wzrk_pn):
	 * queues "Notification Clicked" with the notification's wzrk_ values. Other bundles, and
	 * null, queue nothing.
	 */
	public void pushNotificationEvent(Bundle extras) {
		if (extras == null || extras.get(NorvoNiaAPI.NOTIFICATION_TAG) == null)
			return;
		try {
			JSONObject evtData = new JSONObject();
			for (String key : extras.keySet()) {
				if (key.startsWith("wzrk_")) {
					Object value = extras.get(key);
					evtData.put(key, value == null ? JSONObject.NULL : value);
				}
			}
			JSONObject event = new JSONObject();
			event.put("evtName", "Notification Clicked");
			event.put("evtData", evtData);
			QueueManager.addToQueue(context, event, 4);
		} catch (JSONException e) {
			Logger.error("Creating the notification clicked event failed", e);
		}
	}

	/**
	 * Queues a page event for the current activity with the device details; the given extras
	 * (deep link or referrer UTM data, may be null) are added to it.
	 */
	public void pushDeviceDetailsWithExtras(JSONObject extras) {
		try {
			JSONObject event = new JSONObject();
			if (NorvoNiaAPI.currentActivity != null)
				event.put("n", NorvoNiaAPI.currentActivity.getLocalClassName());
			JSONObject details = new JSONObject();
			details.put("OS Version", Build.VERSION.RELEASE);
			details.put("SDK Version", BuildInfo.SDK_SVN_REVISION);
			details.put("Make", Build.MANUFACTURER);
			details.put("Model", Build.MODEL);
			try {
				details.put("Version", context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName);
			} catch (Throwable t) {
				// sent without the app version
			}
			event.put("dd", details);
			if (extras != null) {
				Iterator<String> keys = extras.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					event.put(key, extras.get(key));
				}
			}
			QueueManager.addToQueue(context, event, 1);
		} catch (JSONException e) {
			Logger.error("Creating the device details event failed", e);
		}
	}

	private static JSONObject errorObject(ValidationResult vr) throws JSONException {
		JSONObject error = new JSONObject();
		error.put("c", vr.getErrorCode());
		error.put("d", vr.getErrorDesc());
		return error;
	}
}
