/*
 * AsyncTask that sends a user-action record on a background thread for the id passed as the first
 * execute argument. It picks a token through a fallback chain, then calls
 * ChatRoomApi.setUserAction. The result is always null.
 */
package com.syvelor.icouchapp.timeline2;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class TrackingTask extends AsyncTask<String, Void, String> {
	final NotificationDialogFragment owner;
	
	TrackingTask(NotificationDialogFragment owner) {
		this.owner = owner;
	}
	
	protected String sendTracking(String... obj) {
		String token = Util.getOldUserToken(owner.activity);
		// Fallback order is old user token, then old dummy token, then "-1" if both are blank.
		if (Util.isBlank(token)) {
			token = Util.getDummyTokenOld(owner.activity);
			if (Util.isBlank(token))
				token = "-1";
		}
		try {
			// Only the first argument is sent; further arguments are ignored. A failure is logged
			// and the task still ends normally.
			ChatRoomApi.setUserAction(owner.activity, token,
					"", obj[0], 33);
			
		} catch (Exception e) {
			Logger.error("DialogFragmentNotification::", e);
		}
		return null;
	}

	@Override
	protected String doInBackground(String... params) {
		return sendTracking(params);
	}
}
