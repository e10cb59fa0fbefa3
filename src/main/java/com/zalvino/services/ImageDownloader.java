/*
 * Caches session logos in the background. It reads LOGO, _id and ENDTIME from INTERACTIVETB,
 * taking every row, or only the rows whose WATERMARKID equals the "wid" extra. For each session
 * that has not ended and has a logo URL, it fetches the image over HTTP, decodes it and stores it
 * in AppConfig.sessionMap under the _id string. ResponseActivity later looks logos up in that map
 * by session id. Nothing runs unless AppConfig.appContext is set.
 */
package com.zalvino.services;

import Eywa.AppConfig;
import Eywa.DeviceResolver;
import Eywa.Logger;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ImageDownloader extends IntentService
{
	public ImageDownloader()
	{
		super("ImageDownloader");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{
			if (AppConfig.appContext != null)
			{
				// The map is created once and shared across runs, so later downloads overwrite
				// entries by session id.
				if (AppConfig.sessionMap == null)
				{
					AppConfig.sessionMap = new HashMap<String, Bitmap>();
				}
				String[] project = { "LOGO", "_id", "ENDTIME" };
				String selection = null;
				String[] selectionArgs = null;
				if (intent.getExtras() != null)
				{
					String wid = intent.getExtras().getString("wid");
					if (wid != null && wid.length() > 0)
					{
						Logger.debug("ImageDownloader", "wid is " + wid);
						selection = "WATERMARKID = ?";
						selectionArgs = new String[] { wid };
					}
				}

				SQLiteDatabase sqLiteDatabase = AppConfig.appState.getHelper(AppConfig.appContext).getReadableDatabase();
				Cursor cursor = sqLiteDatabase.query("INTERACTIVETB", project, selection, selectionArgs, null, null, null);
				if (cursor != null)
				{
					cursor.moveToFirst();
					do
					{
						String logoUrl = cursor.getString(0);
						String sessionId = cursor.getString(1);
						String starttime = cursor.getString(2);
						// ENDTIME must hold epoch milliseconds; a non-numeric value throws to the
						// outer catch, which ends the whole pass.
						Date endDate = new Date(Long.valueOf(starttime).longValue());
						// Only sessions that have not ended yet get their logo loaded
						if (!endDate.before(Calendar.getInstance().getTime()))
						{
							// Inside a do-while, continue jumps to the moveToNext test, so rows
							// without a URL are skipped.
							if (logoUrl == null || logoUrl.length() <= 0)
								continue;
							try
							{
								Logger.debug("SDKInitializer", "before ImageDownloader" + DeviceResolver.snapshot());
								DeviceResolver.record("before ImageDownloader" + DeviceResolver.snapshot());
								HttpURLConnection connection = (HttpURLConnection) new URL(logoUrl).openConnection();
								connection.setDoInput(true);
								connection.connect();
								InputStream inputstream = connection.getInputStream();
								Bitmap bitmap = null;
								if (inputstream != null)
								{
									bitmap = BitmapFactory.decodeStream(inputstream);
								}
								if (bitmap != null)
								{
									Logger.debug("adding image for " + sessionId);
								}
								// A failed decode stores null, which ResponseActivity treats as a
								// missing logo and replaces with the alert icon.
								AppConfig.sessionMap.put(sessionId, bitmap);
								Logger.debug("SDKInitializer", "after ImageDownloader" + DeviceResolver.snapshot());
								DeviceResolver.record("after ImageDownloader" + DeviceResolver.snapshot());
								Logger.debug("ImageDownloader", "Config.WatermarkLogos size  " + AppConfig.sessionMap.size());
								continue;
							}
							catch (Exception exception)
							{
								// This is caught per row, so one failed download does not stop the
								// remaining rows.
								Logger.debug("LoadImages " + exception);
							}
							continue;
						}
					}
					while (cursor.moveToNext());
				}
			}
		}
		catch (Exception ex)
		{
			Logger.debug("ImageDownloader " + ex);
		}
	}
}
