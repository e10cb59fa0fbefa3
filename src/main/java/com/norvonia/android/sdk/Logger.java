package com.norvonia.android.sdk;

import android.util.Log;

/**
 * Fine messages show only with a debug level above 0; errors always show.
 */
final class Logger {

	static void logFine(String message) {
		if (NorvoNiaAPI.getDebugLevel() > 0)
			Log.d("NorvoNia", message);
	}

	static void logFine(String message, Throwable t) {
		if (NorvoNiaAPI.getDebugLevel() > 0)
			Log.d("NorvoNia", message, t);
	}

	static void error(String message, Throwable t) {
		Log.e("NorvoNia", message, t);
	}
}
