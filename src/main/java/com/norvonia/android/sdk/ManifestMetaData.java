package com.norvonia.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norvonia.android.sdk.exceptions.NorvoNiaMetaDataNotFoundException;

/**
 * Reads the &lt;meta-data&gt; values of the application's manifest entry.
 */
final class ManifestMetaData {

	static String getMetaData(Context context, String key) throws NorvoNiaMetaDataNotFoundException {
		Object value = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null)
				value = ai.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			// falls through to the exception below
		}
		if (value == null)
			throw new NorvoNiaMetaDataNotFoundException("Meta-data " + key + " not found in AndroidManifest.xml");
		return value.toString();
	}
}
