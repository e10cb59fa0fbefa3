package com.norvonia.android.sdk;

import android.content.Context;

/**
 * The current session: 0 means none. NorvoNiaAPI destroys it after 20 minutes in the background;
 * the next queued event then creates a new one. While the app is in the foreground a ping entity
 * ticks every 2 seconds and counts the session's elapsed seconds.
 */
final class SessionManager {

	private static final int PING_INTERVAL_MILLIS = 2000;

	private static int currentSessionId = 0;
	private static int lastSessionId = 0;
	private static PingEntity ping = null;

	/** Seconds of foreground time counted by the ping entity in this session. */
	static int currentElapsedPingSeconds = 0;

	private static final Runnable pingRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (SessionManager.class) {
				if (ping == null) return;
				if (NorvoNiaAPI.isAppForeground()) {
					ping.doTick();
					currentElapsedPingSeconds = ping.getTickCount() * PING_INTERVAL_MILLIS / 1000;
				}
			}
			NorvoNiaAPI.getGenericHandler().postDelayed(this, PING_INTERVAL_MILLIS);
		}
	};

	static synchronized int getCurrentSession() {
		return currentSessionId;
	}

	/**
	 * The session ID is the start time in epoch seconds, kept above the previous ID so that two
	 * sessions never share one.
	 */
	static synchronized int createSession(Context context) {
		int now = (int) (System.currentTimeMillis() / 1000);
		currentSessionId = Math.max(now, lastSessionId + 1);
		lastSessionId = currentSessionId;
		currentElapsedPingSeconds = 0;
		ping = new PingEntity();
		NorvoNiaAPI.getGenericHandler().removeCallbacks(pingRunnable);
		NorvoNiaAPI.getGenericHandler().postDelayed(pingRunnable, PING_INTERVAL_MILLIS);
		Logger.logFine("New session created: " + currentSessionId);
		return currentSessionId;
	}

	static synchronized void destroySession() {
		currentSessionId = 0;
		currentElapsedPingSeconds = 0;
		ping = null;
		NorvoNiaAPI.getGenericHandler().removeCallbacks(pingRunnable);
	}
}
