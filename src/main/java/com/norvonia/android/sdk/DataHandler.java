package com.norvonia.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues data events (type 5).
 */
public final class DataHandler {

	private final Context context;

	DataHandler(Context context) {
		this.context = context;
	}

	/**
	 * Sends the GCM registration ID and whether pushes are enabled. A null or blank ID queues
	 * nothing.
	 */
	public void pushGcmRegistrationId(String regId, boolean enabled) {
		if (regId == null || regId.equals(""))
			return;
		try {
			JSONObject data = new JSONObject();
			data.put("gcm_id", regId);
			data.put("gcm_enabled", enabled);
			JSONObject event = new JSONObject();
			event.put("data", data);
			QueueManager.addToQueue(context, event, 5);
		} catch (JSONException e) {
			Logger.error("Creating the GCM registration event failed", e);
		}
	}
}
