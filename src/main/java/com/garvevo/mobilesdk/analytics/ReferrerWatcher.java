/*
 * Keeps one process-wide referrer value in private SharedPreferences and hands it to a single
 * waiting callback. setReferrer writes the value and then fires any pending callback.
 * provideReferrer answers at once when a value is stored; otherwise it parks the callback and arms
 * a 10-second timer that rereads storage and fires the callback with whatever is there, possibly
 * null. The parked callback and its timer task are shared between the caller's thread and the
 * timer thread, and notifyListeners clears the callback so it fires once.
 */
package com.garvevo.mobilesdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class ReferrerWatcher {
	
	private static ReferrerWatcher INSTANCE = null;
	
	private static final String REFERRER_ID_KEY = "referrerID";
	private TimerTask timerTask;
	private ReferrerWatcherCallback uniqueCallback;
	private static long DEFAULT_REFERRER_TIMEOUT = 10000;
	
	private ReferrerWatcher() {}
	
	public static final synchronized ReferrerWatcher getInstance(){
		if (INSTANCE == null) {
			INSTANCE = new ReferrerWatcher();
		}
		return INSTANCE;
	}
	
	public void setReferrer(Context context, String referrer) {
		SharedPreferences settings = context.getSharedPreferences("com.garvevo.mobilesdk.analytics", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(REFERRER_ID_KEY, referrer);
		// commit writes synchronously, so a timer that fires after this line rereads the new
		// value.
		editor.commit();
		
		notifyListeners(referrer);
	
	}

	/**
	 * Synchronized method to notify the unique callback (only one shall exist), 
	 * since it might be accessed from the timer thread.
	 */
	private synchronized void notifyListeners(String referrer) {
		if (uniqueCallback != null) {
			if (timerTask!=null) timerTask.cancel();
			uniqueCallback.onResponse(referrer);
			uniqueCallback = null;
		}
	}

	public void provideReferrer(final Context context, final ReferrerWatcherCallback callback) {
		String referrer = getReferrerFromPersistence(context);
		if(referrer != null){
			callback.onResponse(referrer);
		}
		else {
			//We set a timeout of 10 seconds to notify the callback
			uniqueCallback = callback;
			// The callback just stored replaces any earlier pending one, so only the latest caller
			// is notified; each call here starts its own Timer.
			Timer timer = new Timer();
			timerTask = new TimerTask() {
				
				@Override
				public void run() {
					String referrer = getReferrerFromPersistence(context);
					notifyListeners(referrer);
				}
			};
			timer.schedule(timerTask, DEFAULT_REFERRER_TIMEOUT);
		}
		
	}
	

	
	private String getReferrerFromPersistence(Context context) {
		SharedPreferences settings = context.getSharedPreferences("com.garvevo.mobilesdk.analytics", Context.MODE_PRIVATE);
		String referrerID = settings.getString(REFERRER_ID_KEY, null);
		return referrerID;
	}
	
	public interface ReferrerWatcherCallback {
		public void onResponse(String referrer);
	}
}
