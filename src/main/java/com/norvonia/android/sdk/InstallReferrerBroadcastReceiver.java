package com.norvonia.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives com.android.vending.INSTALL_REFERRER and hands it to NorvoNiaAPI.pushInstallReferrer.
 */
public final class InstallReferrerBroadcastReceiver extends BroadcastReceiver {

	private static final String[][] URCHIN_PARAMETERS = {
			{"utm_source", "us"}, {"utm_medium", "um"}, {"utm_campaign", "uc"}};

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			NorvoNiaAPI.getInstance(context).pushInstallReferrer(intent);
		} catch (Throwable t) {
			Logger.error("Couldn't push the install referrer", t);
		}
	}

	/**
	 * The UTM source, medium and campaign of the URI's query, as "us", "um" and "uc". Never null:
	 * an empty object when the URI has none.
	 */
	static JSONObject getUrchinFromUri(Uri uri) {
		JSONObject urchin = new JSONObject();
		try {
			for (String[] parameter : URCHIN_PARAMETERS) {
				String value = uri.getQueryParameter(parameter[0]);
				if (value != null && !value.equals(""))
					urchin.put(parameter[1], value);
			}
		} catch (JSONException | UnsupportedOperationException e) {
			// a URI without a query part gives what was found so far
		}
		return urchin;
	}
}
