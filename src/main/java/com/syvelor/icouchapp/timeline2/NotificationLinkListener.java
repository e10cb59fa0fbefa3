/*
 * Opens the notification's link with an ACTION_VIEW intent when the view is clicked, logging an
 * analytics event first and recording the popup click once the activity has started.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.util.Logger;

/**
 * Class to handle notification link click
 *
 */
class NotificationLinkListener implements View.OnClickListener{

	final NotificationDialogFragment dialog;
	NotificationLinkListener(NotificationDialogFragment that) {
		this.dialog = that;
	}
	@Override
	public void onClick(View v) {
		try {
			FlurryAgent.logEvent("Popup Link Click");
			// A null link or no activity to handle it throws; the exception is logged and
			// trackPopupClick is skipped.
			Intent nIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.notification.getLink().trim()));
			dialog.activity.startActivity(nIntent);
			dialog.trackPopupClick();
		}catch(Exception e) {
			Logger.error("DialogFragmentNotification::", e);
		}	
	}

}
