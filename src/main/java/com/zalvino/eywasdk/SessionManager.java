/*
 * Turns downloaded Parse session records into Interactive objects, stores them in the
 * INTERACTIVETB table, and drives listening around their time windows. saveSessions parses each
 * record with parseSession, which may also schedule a start and an end alarm, guarded by two
 * static flags that saveSessions resets. startListeningIfWithinSession and
 * stopListeningIfOutsideSession scan the same table for a row whose buffered window contains the
 * current time. The first starts the manager and an ImageLoadTask, and the second broadcasts a
 * stop when no row matches. getNextSessionStart reads the table to find the earliest future start.
 */
package com.zalvino.eywasdk;

import Eywa.AppConfig;
import Eywa.Interactive;
import Eywa.Logger;
import Eywa.Preferences;
import Eywa.ScheduledSession;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvino.services.EywaService;
import com.zalvino.services.ImageDownloader;
import com.parse.ParseObject;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SessionManager implements Serializable
{
	/**
	 * Set once parseSession schedules a start alarm and cleared by saveSessions, so each saved
	 * batch schedules at most one start alarm.
	 */
	public static boolean startAlarmScheduled = false;
	/**
	 * Same rule as startAlarmScheduled, but for the end alarm.
	 */
	public static boolean endAlarmScheduled = false;

	/**
	 * Builds a session directly from the given values, with no date conversion, defaults or alarm
	 * scheduling, unlike parseSession.
	 */
	public static Interactive buildSession(int reccntr,String startTime, String endTime, String watermarkId,
			String watermarkType, String responseJSON, String buildVersion, int watermarkCounter, String rulesJSON, String notificationTitle,
			String notificationSubtitle, String logoURL,String appName,String bufferStart, String bufferEnd,String objectId) 
	{		
		Interactive session = new Interactive();	
		session.init(reccntr,startTime,endTime,watermarkId,watermarkType,responseJSON,buildVersion,watermarkCounter,rulesJSON,notificationTitle,notificationSubtitle,logoURL,appName,bufferStart,bufferEnd,objectId);
		return session;
	}

	/**
	 * Reads one Parse record into an Interactive, using reccntr as its counter. As a side effect
	 * it may schedule the start or end alarm.
	 */
	public static Interactive parseSession(long reccntr,ParseObject wm) 
	{
		Interactive session = new Interactive();

		// parse the start date (.NET ticks to epoch milliseconds)
		long longCreated = wm.getLong("StartDate");
		// Ticks count 100-nanosecond units, so subtracting the epoch's tick count and dividing by
		// 10000 gives milliseconds; for example, 621355968000010000 becomes 1.
		Date createdDate = new Date((longCreated - 621355968000000000L) / 10000L);
		long millisecondsSince1970 = createdDate.getTime();
		String startTime = "" + millisecondsSince1970;

		// parse the end date
		longCreated = wm.getLong("EndDate");
		createdDate = new Date((longCreated - 621355968000000000L) / 10000L);
		millisecondsSince1970 = createdDate.getTime();
		String endTime = "" + millisecondsSince1970;

		// get and parse the watermark counter from the watermark store
		Number counter = wm.getNumber("WatermarkCounter");
		// A missing WatermarkCounter defaults to 0, so counter.intValue() below never runs on
		// null.
		if (counter == null) 
		{
			counter = 0;
			Logger.logInfo("counter is null");

		}
		String watermarkId = wm.getString("WatermarkId");
		String watermarkType = wm.getString("Type");
		String responseJSON = wm.getJSONObject("Response").toString();
		String buildVersion = wm.getString("Status");
		String notificationTitle = wm.getString("NotificationTitle");
		String notificationSubtitle = wm.getString("NotificationSubtitle");
		String appName = wm.getString("AppName");
		String logoURI = wm.getString("Logo");
		JSONObject json = wm.getJSONObject("Rules");
		String rulesJSON = "";
		
		// Rules is optional; without it, the session keeps an empty rules string.
		if(json != null) {
			rulesJSON = json.toString();
		}
		String objectId = wm.getObjectId();
		String bufferStart;
		String bufferEnd;
				
		// If either buffer can't be read as an int, both become "0", even if the first read
		// succeeded, so the alarms fall exactly on the start and end times.
		try {
			bufferStart = String.valueOf(wm.getInt("NotificationStartBuffer"));
			bufferEnd = String.valueOf(wm.getInt("NotificationEndBuffer"));
		} catch (Exception e) {
			bufferStart = "0";
			bufferEnd = "0";
			Logger.logWarn("InteractiveSessions", "parsewatermark exptn "+e);
		}
		
		session.init(reccntr,startTime,endTime,watermarkId,watermarkType,responseJSON,buildVersion,counter.intValue(),rulesJSON,notificationTitle,notificationSubtitle,logoURI,appName,bufferStart,bufferEnd,objectId);
		// The start alarm fires bufferStart poll intervals before the start time, and the end
		// alarm fires bufferEnd intervals after the end time; for example, bufferStart 2 moves it
		// two intervals earlier.
		Date startAlarmTime = new Date(Long.valueOf(startTime)-(Integer.parseInt(bufferStart)*AppConfig.pollIntervalMs)); 
		Date endAlarmTime = new Date(Long.valueOf(endTime)+(Integer.parseInt(bufferEnd)*AppConfig.pollIntervalMs));
		
		// Only the first session parsed in a batch whose alarm time is still ahead schedules it.
		// Sessions already past are skipped, and later ones find the flag already set.
		if(!startAlarmScheduled) {
			if(Calendar.getInstance().getTime().before(startAlarmTime)) {
				scheduleStartAlarm(startAlarmTime);
				startAlarmScheduled = true;
			}
		}
		
		if(!endAlarmScheduled) {
			if(Calendar.getInstance().getTime().before(endAlarmTime)) {
				scheduleEndAlarm(endAlarmTime);
				endAlarmScheduled = true;
			}
		}
				
		return session;
	}
	
	/**returns the start time of the next scheduled session, or null if there is none**/
	public static Date getNextSessionStart() 
	{
		final String[] columns = 
			{"RESPONSE","STARTTIME","ENDTIME","STATUS","RULES","WATERMARKID"};
		// Column indexes used below: 1 is STARTTIME, 2 is ENDTIME, 3 is STATUS and 4 is RULES.
		Cursor cursor = AppConfig.appState.getHelper(AppConfig.appContext).getReadableDatabase()
				.query("INTERACTIVETB", columns, null, null, null, null, null);

		Date nextSessionStart = null;
		if(cursor.getCount() > 0) {
			ArrayList<ScheduledSession> sessions = new ArrayList<ScheduledSession>();

			cursor.moveToFirst();

			Date responseDate = null;
			Date now = Calendar.getInstance().getTime();
			int i = 1;
			do {
				cursor.getString(3);
				responseDate = new Date(Long.valueOf(cursor.getString(1)));
				// Only rows whose STARTTIME is after now become candidates; i numbers them from 1,
				// and delayMs records how far ahead each one starts.
				if(responseDate.compareTo(now) > 0) {
					ScheduledSession sched = new ScheduledSession();
					Interactive s = new Interactive();
					s.init(i, cursor.getString(1), cursor.getString(2), "", "", 
							"", cursor.getString(3), 0, cursor.getString(4), "", "", "", "", "", "", "");
					sched.interactive = s;

					sched.delayMs = responseDate.getTime() - now.getTime();
					i++;
					sessions.add(sched);
				}  

			} while(cursor.moveToNext());

			if(sessions.size() > 0) {
				// Sorting by delayMs ascending puts the soonest start first. An empty table, or a
				// table with no future row, leaves the result null.
				Collections.sort(sessions, new SessionTimeComparator());
				nextSessionStart = new Date(Long.valueOf(sessions.get(0).interactive.getStartTime()));
			} 
		}

		return nextSessionStart;
	}

	private static void scheduleEndAlarm(Date date) {
		Logger.logWarn("ALARM", "setEndAlarm");

		// The alarm manager is created lazily and shared with scheduleStartAlarm through
		// CloudNotificationReceiver.
		if(CloudNotificationReceiver.alarmManager == null) {
			CloudNotificationReceiver.alarmManager = (AlarmManager) AppConfig.appContext.getSystemService(Context.ALARM_SERVICE);			
		}
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier stop intent for this action
		// before a new one is built. RTC_WAKEUP fires at wall-clock time, even if the device is
		// asleep.
		CloudNotificationReceiver.stopPendingIntent = PendingIntent.getBroadcast(AppConfig.appContext, 0, new Intent(AppConfig.stopListenerAction), PendingIntent.FLAG_CANCEL_CURRENT);
		CloudNotificationReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime() ,CloudNotificationReceiver.stopPendingIntent);		
	}

	/**stores the downloaded sessions and starts preloading their images**/
	public static void saveSessions(List list,Context context) 
	{	if(AppConfig.appContext != null) {
		List parseObjs = list;

		Interactive sess = null;
		// Cleared before parsing, so this batch can schedule fresh alarms inside parseSession.
		startAlarmScheduled = false;
		endAlarmScheduled = false;
		
		if (parseObjs != null && parseObjs.size() > 0)
		{

			// Holding appState's lock keeps the count check and the inserts from interleaving with
			// any other block synchronized on appState.
			synchronized(AppConfig.appState) {
				final String[] columns = 
					{"WATERMARKID","_id" };

				Cursor cursor = AppConfig.appState.getHelper(AppConfig.appContext).getReadableDatabase()
						.query("INTERACTIVETB", columns, null, null, null, null, "_id");
				long dbcount =0;
				if(cursor!=null) {
					dbcount = cursor.getCount();
				}

				// A non-empty table means sessions are already stored, so only the image download
				// service starts. The return leaves the whole method, so
				// startListeningIfWithinSession is skipped on this path.
				if(dbcount > 0) {
					Logger.logWarn("DB already exists with records "+dbcount);
					Intent intent = new Intent(AppConfig.appContext, ImageDownloader.class);
					Logger.logInfo("Starting download service");
					AppConfig.appContext.startService(intent);
					return;
				}
				else {
					Logger.logWarn("DB Count "+dbcount);

					ParseObject parseSess = null;
					int cntr=0;
					// Counters run from 1 in list order, and each parsed session is inserted as
					// soon as it is built.
					for (Iterator i = parseObjs.iterator(); i.hasNext();) 
					{
						parseSess = (ParseObject) i.next();
						sess = parseSession(cntr+1,parseSess);
						AppConfig.appState.insert(sess);
						cntr++;
					}

					// This recount only feeds the log line below.
					cursor = AppConfig.appState.getHelper(AppConfig.appContext).getReadableDatabase()
							.query("INTERACTIVETB", columns, null, null, null, null, "_id");
					dbcount=0;
					if(cursor!=null) {
						dbcount = cursor.getCount();
						Logger.logWarn("InteractiveSessions","db count after download and store "+dbcount);
					}
					Intent intent = new Intent(AppConfig.appContext, ImageDownloader.class);
					AppConfig.appContext.startService(intent);
				}
			}
			try {
				// Runs outside the lock; any exception it throws is logged here rather than passed
				// to the caller.
				startListeningIfWithinSession();
			}catch(Exception e) {
				Logger.logWarn("InteractiveSessions","startListeningifWithinSession exptn "+e);
			}
		}
		else {
			// if there was nothing returned
			Logger.logInfo("ZalviNo  no records");
		}
	}
	}

	/**
	 * Starts the listening manager and preloads a logo when the current time lies inside a stored
	 * session's buffered window. Returns 0 when there is no manager, stateCancelled when there is
	 * no context, and stateNone in every other case, including after starting the manager.
	 */
	public static int startListeningIfWithinSession() 
	{
		Logger.logDebug("startListeningifWithinSession", "startListeningifWithinSession");
		int result = 0;
		try {
			if(EywaService.dmsManager==null){
				Logger.logDebug("startListeningifWithinSession", "dmsMgr == null "+EywaService.dmsManager);
				return result;
			}else if(EywaService.dmsManager.getState() == 300){
				Logger.logDebug("startListeningifWithinSession", "dmsMgr running , so not starting it again..");
				return AppConfig.stateNone;
			}
			if(AppConfig.appContext==null){
				return AppConfig.stateCancelled;
			}
			else if(Preferences.getPrefValue().equalsIgnoreCase("false")){
				Logger.logDebug("startListeningifWithinSession", "Not connecting now...");
				return AppConfig.stateNone;
			}
			else if((AppConfig.appContext.getSharedPreferences("STOPLISTENERPREFERENCES",
					AppConfig.appContext.MODE_PRIVATE)).getBoolean("listenmode", false) ){
				Logger.logDebug("startListeningifWithinSession", "Not connecting now, stop listener stopped...");
				AppConfig.webPrefs = AppConfig.appContext.getSharedPreferences("STOPLISTENERPREFERENCES",
						AppConfig.appContext.MODE_PRIVATE);
				SharedPreferences.Editor edit = AppConfig.webPrefs.edit();
				edit.putBoolean("listenmode", false);
				edit.commit();
				return AppConfig.stateNone;
			}else{
				Logger.logDebug("startListeningifWithinSession", " connecting now....");
			}

			final String[] columns = 
				{"_id","ENDTIME","STARTTIME","DELAYSTART","DELAYEND","LOGO" };

			Cursor cursor = AppConfig.appState.getHelper(AppConfig.appContext).getReadableDatabase()
					.query("INTERACTIVETB", columns, null,
					null, null, null, null);
			// look for a session whose buffered time window contains the current time
			if(cursor.getCount() != 0)	{
				cursor.moveToFirst();

				int delay=0,endDelay=0;
				long start,end;

				do {
					delay = Integer.parseInt(cursor.getString(3));
					endDelay = Integer.parseInt(cursor.getString(4));

					// The window runs from STARTTIME minus DELAYSTART poll intervals to ENDTIME
					// plus DELAYEND intervals, excluding both ends; for example, DELAYSTART 1
					// opens it one interval early.
					start = cursor.getLong(2) - delay * AppConfig.pollIntervalMs;
					end = cursor.getLong(1) + endDelay * AppConfig.pollIntervalMs;

					Date startDate = new Date(start);
					Date endDate = new Date(end);

					Calendar currentTime = Calendar.getInstance();

					if((currentTime.getTime().after(startDate)) && (currentTime.getTime().before(endDate))) 
					{
						// The manager starts only from the state checked here; in any other state,
						// the logo is still loaded.
						if(EywaService.dmsManager.getState() == 301) {
							Logger.logDebug("startListeningifWithinSession", " listening begins....");
							EywaService.dmsManager.start();
						}

						String imageUri = cursor.getString(5);
						String _id = cursor.getString(0);
						// The logo is fetched on a new thread so the network call doesn't block
						// this method; break stops at the first matching row.
						new Thread(new ImageLoadTask(imageUri,_id)).start();

						Logger.logDebug("startListeningifWithinSession", "downloadimage");
						break;
					}

				} while (cursor.moveToNext());
			}	
		} catch(NumberFormatException ne) {
			// A non-numeric delay column ends the scan early; other exceptions go to the caller.
			Logger.logWarn("startListeningifWithinSession() exptn "+ne);
		}
		return AppConfig.stateNone;
	}

	// this is called from ImageLoadTask
	static void loadTempImage(String imageUri,String _id) {
		// The map is created on first use; a null URL leaves the map untouched.
		if(imageUri != null){
			if(AppConfig.sessionMap==null) {
				AppConfig.sessionMap = new HashMap<String,Bitmap>();
			}

			try {
				// Connecting, reading or decoding failures jump to the catch before put, so they
				// add no map entry.
				HttpURLConnection connection = (HttpURLConnection) new URL(imageUri).openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Bitmap myBitmap = BitmapFactory.decodeStream(input);
				if(myBitmap != null) {

					Logger.logWarn("adding temp image for "+_id);
				}
				// putting the bitmap in the session map, keyed by the DB id
				AppConfig.sessionMap.put(_id, myBitmap);
			}
			catch (Exception e) {
				// continue without the image if the load fails
				Logger.logWarn("Load temp image exptn"+e);
			}            
		}
	}


	private static void scheduleStartAlarm(Date date) {
		Logger.logWarn("ALARM", "setStartAlarm");

		if(CloudNotificationReceiver.alarmManager == null) {
			CloudNotificationReceiver.alarmManager = (AlarmManager) AppConfig.appContext.getSystemService(Context.ALARM_SERVICE);			
		}
		// Works like scheduleEndAlarm, but uses the start action and startPendingIntent.
		CloudNotificationReceiver.startPendingIntent = PendingIntent.getBroadcast(AppConfig.appContext, 0, new Intent(AppConfig.startListenerAction), PendingIntent.FLAG_CANCEL_CURRENT);
		CloudNotificationReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime() ,CloudNotificationReceiver.startPendingIntent);
	}

	/**
	 * Broadcasts a stop to the listener when no session is currently active
	 */
	public static void stopListeningIfOutsideSession()	{
		Logger.logWarn("stoplisteningifoutsidesession");
		// Stays false when the table is empty or no row's window holds the current time, and
		// either case triggers the stop broadcast.
		boolean isInSession=false;

		final String[] columns = 
			{"_id","ENDTIME","STARTTIME","DELAYSTART","DELAYEND","LOGO" };

		Cursor cursor = AppConfig.appState.getHelper(AppConfig.appContext).getReadableDatabase()
				.query("INTERACTIVETB", columns, null,
				null, null, null, null);
		// look for a session whose buffered time window contains the current time
		if(cursor.getCount() != 0)	{
			cursor.moveToFirst();

			int delay,endDelay;
			long start,end;

			do {
				delay = Integer.parseInt(cursor.getString(3));
				endDelay = Integer.parseInt(cursor.getString(4));

				// Uses the same window rule as startListeningIfWithinSession; a non-numeric delay
				// throws NumberFormatException to the caller, because nothing catches it here.
				start = cursor.getLong(2) - delay * AppConfig.pollIntervalMs;
				end = cursor.getLong(1) + endDelay * AppConfig.pollIntervalMs;

				Date startDate = new Date(start);
				Date endDate = new Date(end);

				Calendar currentTime = Calendar.getInstance();

				if((currentTime.getTime().after(startDate)) && (currentTime.getTime().before(endDate))) {
					Logger.logWarn("Found session");
					isInSession= true;
					break;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		Logger.logWarn("found session is "+isInSession);

		if(!isInSession) {
			Intent intent = new Intent("StopListener");
			intent.setAction("StopListener");
			AppConfig.appContext.sendBroadcast(intent);			
		}
	}
}
