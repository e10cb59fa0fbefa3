package com.talbemex.dms;

import android.util.Log;

/**
 * Receives the values (scores) a detector reports through EventListener.onValue.
 */
public class an {
	public static void a(int value) {
		Log.d("DMS", "detector value " + value);
	}
}
