package com.talbemex.dms;

import android.util.Log;

/**
 * Receives the values (scores) a detector reports through EventListener.onValue.
 */
public class DetectorValueLog {
	public static void log(int value) {
		Log.d("DMS", "detector value " + value);
	}
}
