package com.zalvino.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Checks off the main thread whether this app's process is in the foreground.
 */
class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean>
{
	private boolean isAppInForeground(Context context)
	{
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		// getRunningAppProcesses can return null; that case is reported as not foreground.
		if (appProcesses != null)
		{
			String packageName = context.getPackageName();
			for (RunningAppProcessInfo appProcess : appProcesses)
			{
				// if the application is in foreground, return true
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName))
				{
					return true;
				}
			}
		}

		// the application doesn't run in foreground; it does not have the focus
		return false;
	}

	@Override
	protected Boolean doInBackground(Context... params)
	{
		// Only the first Context is used, reduced to its application context.
		final Context	context	= params[0].getApplicationContext();
		return isAppInForeground(context);
	}
}
