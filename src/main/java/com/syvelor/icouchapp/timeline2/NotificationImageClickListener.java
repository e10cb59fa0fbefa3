/*
 * Opens the notification's URL in a browser when the popup image is tapped, and logs an analytics
 * event before the launch. A null or unparsable URL, or an activity that cannot be started, is
 * caught and logged.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.util.Logger;

class NotificationImageClickListener implements View.OnClickListener
{
	final NotificationDialogFragment dialog;

	NotificationImageClickListener(NotificationDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// The event is logged before the launch, so it counts taps even when the browser
			// intent then fails.
			FlurryAgent.logEvent("Notification Popup Image Click");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.notification.getUrl().trim()));
			dialog.activity.startActivity(browserIntent);
			// The popup click is tracked only after startActivity returns without throwing.
			dialog.trackPopupClick();
		}
		catch (Exception e)
		{
			Logger.error("DialogFragmentNotification::", e);
		}
		catch (Error e)
		{
			Logger.error("DialogFragmentNotification::", e);
		}
	}
}
