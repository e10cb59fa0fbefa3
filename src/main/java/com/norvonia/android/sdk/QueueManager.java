/*
 * Queues events for sending: addToQueue stamps each event with account, session, device and time
 * fields, appends it to the stored queue and schedules a send through NorvoNiaAPI's handler.
 * getAndRemoveAll hands the whole queue to a sender and clears it. restoreQueue puts a batch back
 * ahead of anything queued in the meantime. Each new event restarts a two-second delay, so a burst
 * of events leads to one send.
 */
package com.norvonia.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norvonia.android.sdk.exceptions.NorvoNiaMetaDataNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events are kept as one JSON array string under "events" in the "NorvoNia" preferences. Every
 * read-modify-write holds lock so that calls in this process don't interleave.
 */
final class QueueManager 
{
	/**
	 * Serves only as the monitor object; each of the three methods that touch "events"
	 * synchronizes on it.
	 */
	private static final Boolean lock = true;
	/**
	 * Created once and reused so removeCallbacks can cancel the previously posted send; it keeps
	 * the context of the first caller.
	 */
	private static Runnable commsRunnable = null;
	
	static JSONArray getAndRemoveAll(Context context)
	{
		synchronized (lock) 
		{
			SharedPreferences prefs = context.getSharedPreferences("NorvoNia", 0);
			JSONArray assembledQueue = null;
			try {
				// A missing key yields an empty array; unreadable stored data also returns an
				// empty array but is not removed, because the editor step is skipped.
				assembledQueue = new JSONArray(prefs.getString("events", "[]"));
				SharedPreferences.Editor editor = prefs.edit().remove("events");
				StorageHelper.persist(editor);
			} catch (JSONException e) {
				assembledQueue = new JSONArray();
			}
			return assembledQueue;
		}
		
	}
	
	static void restoreQueue(Context context, JSONArray queue)
	{
		synchronized(lock)
		{
			SharedPreferences prefs = context.getSharedPreferences("NorvoNia", 0);
			try {
				// Events queued while the batch was out are appended after it, so the restored,
				// older events stay first; the caller's array is extended in place.
				JSONArray existingQueue = new JSONArray(prefs.getString("events", "[]"));
				int existingQueueLength = existingQueue.length();
				for(int i = 0; i < existingQueueLength; i++) 
				{
					queue.put(existingQueue.get(i));
				}
				SharedPreferences.Editor editor = prefs.edit().putString("events", queue.toString());
				StorageHelper.persist(editor);
			} catch (JSONException e) {}
		}
	}
	
	/**
	 * Returns without queueing when the account id or token metadata is missing.
	 */
	static void addToQueue(Context context, JSONObject event, int type)
	{
		// type: 1 page, 2 ping, 3 profile, 5 data, anything else is a custom event
		
		synchronized (lock)
		{
			SharedPreferences prefs = context.getSharedPreferences("NorvoNia", 0);
			try
			{
				String deviceId = prefs.getString("deviceId", null); 
				String accountId, accountToken;
				try {
					accountId = ManifestMetaData.getMetaData(context, "NORVONIA_ACCOUNT_ID");
					accountToken = ManifestMetaData.getMetaData(context, "NORVONIA_TOKEN");
				} catch (NorvoNiaMetaDataNotFoundException e) {
					if (NorvoNiaAPI.getDebugLevel() == 1277182231)
						Log.e("NorvoNia", "Account ID/token not found, will not add to queue");
					return;
				}
				
				int pageCount = NorvoNiaAPI.activityCount;
				String eventType;
				if (type == 1) eventType = "page";
				else if (type == 2) eventType = "ping";
				else if (type == 3) eventType = "profile";
				else if (type == 5) eventType = "data";
				else eventType = "event";
				
				event.put("id", accountId);
				
				int sessionId = SessionManager.getCurrentSession();
				// A session is created on demand when none is current (0).
				if (sessionId == 0) sessionId = SessionManager.createSession(context);
				event.put("s", sessionId);
				
				if (deviceId != null && !deviceId.equals("")) event.put("g", deviceId);
				
				event.put("pg", pageCount);
				event.put("tk", accountToken);
				event.put("type", eventType);
				event.put("ep", System.currentTimeMillis()/1000);
				
				// Did a data validation error occur? If so, add it to the event and reset
				if (NorvoNiaAPI.pendingValidationResult != null)
				{
					// The pending error rides on whatever event comes next, even one from an
					// unrelated call. It replaces any wzrk_error already on that event and is
					// cleared so it is reported once.
					event.put("wzrk_error", getErrorObject(NorvoNiaAPI.pendingValidationResult));
					NorvoNiaAPI.pendingValidationResult = null;
				}
				
				JSONArray queue = new JSONArray(prefs.getString("events", "[]"));
				int queueLength = queue.length();
				
				// Once more than 50 events are queued, drop the oldest 10
				if (queueLength > 50) 
				{
					JSONArray newQueue = new JSONArray();
					for (int i = 10; i < queueLength; i++)
					{
						newQueue.put(queue.get(i));
					}
					queue = newQueue;
					queue.put(event);
				}
				else queue.put(event);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("events", queue.toString());
				StorageHelper.persist(editor);
				
				if (NorvoNiaAPI.getDebugLevel() == 1277182231)
					Log.d("NorvoNia", "New event queued: " + event.toString());
				
				// Called on every successful enqueue, which pushes the scheduled send back each
				// time.
				setupSend(context);
			} catch (JSONException e) {
				Log.e("NorvoNia", "FATAL: Queuing events failed with a JSONException!");
			}
		}
	}
	
	private static void setupSend(final Context context)
	{
		if (commsRunnable == null) {
			commsRunnable = new Runnable() {
				@Override
				public void run() {
					CommsManager cm = new CommsManager();
					cm.sendQueue(context);
				}
			};
		}
		// Cancelling first means a burst of events sends once, 2000 ms after the last of them.
		NorvoNiaAPI.getGenericHandler().removeCallbacks(commsRunnable);
		NorvoNiaAPI.getGenericHandler().postDelayed(commsRunnable, 2000);
		if (NorvoNiaAPI.getDebugLevel() == 1277182231)
			Log.d("NorvoNia", "Posted delayed runnable to send queue");
	}
	
	/**
	 * Same {"c", "d"} layout as ProfileHandler's error object, so errors look alike whichever path
	 * attaches them.
	 */
	private static JSONObject getErrorObject(ValidationResult vr)
	{
		JSONObject error = new JSONObject();
		try {
			error.put("c", vr.getErrorCode());
			error.put("d", vr.getErrorDesc());
		} catch (JSONException e) {}
		return error;
	}

}
