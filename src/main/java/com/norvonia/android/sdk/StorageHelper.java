package com.norvonia.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the "NorvoNia" preferences, the same file QueueManager and NorvoNiaAPI use.
 */
final class StorageHelper {

	private static final String PREFS_NAME = "NorvoNia";

	static String getString(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(key, value);
		persist(editor);
	}

	/**
	 * apply() changes the in-memory values at once, so a read right after sees the write.
	 */
	static void persist(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
