/*
 * Fetches interactive sessions from Parse when INTERACTIVETB is empty. It asks for up to 1000
 * InteractiveSession objects whose EndDate is later than now, sleeps 5 s, and repeats until
 * SessionFindCallback sets finished after saving the results. If the table already has rows, it
 * only logs their count. The loop runs on the IntentService worker thread, so its sleeps block
 * only that thread.
 */
package com.zalvino.services;

import Eywa.AppConfig;
import Eywa.DeviceResolver;
import Eywa.Logger;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Calendar;
import java.util.Date;

public class InteractiveSessionService extends IntentService
{

	public InteractiveSessionService()
	{
		super("InteractiveSessionService");
	}

	// Set by the session query callback once it has answered
	volatile boolean finished = false;

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (AppConfig.appContext != null)
		{
			String[] project = { "WATERMARKID", "_id" };
			SQLiteDatabase sqLiteDatabase = AppConfig.appState.getHelper(AppConfig.appContext).getReadableDatabase();
			Cursor c = sqLiteDatabase.query("INTERACTIVETB", project, null, null, null, null, "_id");
			long cnt = 0;
			if (c != null)
			{
				cnt = c.getCount();
			}
			// A null cursor counts as empty, so the fetch also runs in that case.
			if (cnt <= 0)
			{
				do
				{
					try
					{
						Logger.info("IS Service started");
						Logger.debug("SDKInitializer", "IS Service started" + DeviceResolver.snapshot());
						DeviceResolver.record("IS Service started" + DeviceResolver.snapshot());
						Date currentTime;
						currentTime = Calendar.getInstance().getTime();
						Long currentTimeMillis = currentTime.getTime();
						Logger.debug("Long number: ", currentTimeMillis.toString());
						// Convert Unix milliseconds to .NET ticks
						currentTimeMillis = currentTimeMillis * 10000 + 621355968000000000L;
						Logger.debug("Long result number: ", currentTimeMillis.toString());
						ParseQuery<ParseObject> query = ParseQuery.getQuery("InteractiveSession");
						query.whereGreaterThan("EndDate", currentTimeMillis);
						query.setLimit(1000);
						// The query is asynchronous, so if no answer arrives within the 5 s sleep,
						// the next pass starts another query and several can be in flight.
						query.findInBackground(new SessionFindCallback(this));
					}
					catch (Exception ex)
					{
						Logger.debug("NETWORK ERROR " + ex);
						// continue goes straight to the while test, so a failed setup retries
						// without sleeping.
						continue;
					}
					try
					{
						Thread.sleep(5000);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
				}
				while (!finished);

				Logger.debug("SDKInitializer", "IS Service close" + DeviceResolver.snapshot());
				DeviceResolver.record("IS Service close" + DeviceResolver.snapshot());
				return;
			}
			Logger.debug("IService DB records " + cnt);
			return;
		}
	}

}
