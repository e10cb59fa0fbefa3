/*
 * Handles the stop-listening broadcast and schedules the next start and stop alarms from
 * INTERACTIVETB. When an EywaService instance exists, onReceive asks it to schedule a listening
 * poll if its notification id is 300. It then reruns scheduleAlarms, stores listenmode true and
 * cancels AppConfig.pollTimer. scheduleAlarms sets at most one start alarm and one end alarm, each
 * at the first returned row whose shifted time is still ahead. These alarms broadcast
 * AppConfig.startListenerAction and stopListenerAction through PendingIntents kept in
 * CloudNotificationReceiver's static fields.
 */
package com.zalvino.wmlistener;

import Eywa.AppConfig;
import Eywa.Logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvino.eywasdk.CloudNotificationReceiver;
import com.zalvino.services.EywaService;

import java.util.Calendar;
import java.util.Date;

public class StopListener extends BroadcastReceiver
{
	/**
	 * Static flags, so each alarm is set once per scheduleAlarms pass, which clears them first.
	 */
	public static boolean                      startAlarmSet    = false;
	public static boolean                      endAlarmSet     = false;
	/**
	 * Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so only
	 * the newest end alarm can fire; RTC_WAKEUP wakes the device at that wall-clock time.
	 */
	private static void setEndAlarm(Date alarmTime) 
	{
		Logger.debug("ALARMStopListener","setEndAlarm");
		Intent intent = new Intent(AppConfig.stopListenerAction);
		CloudNotificationReceiver.stopPendingIntent = 
		PendingIntent.getBroadcast(AppConfig.appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		CloudNotificationReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTime(), CloudNotificationReceiver.stopPendingIntent);
	}

	/**
	 * Replaces the shared AppConfig.webPrefs with the STOPLISTENERPREFERENCES file and commits
	 * synchronously.
	 */
	private void saveListenMode(boolean listen)
	{
		AppConfig.webPrefs = AppConfig.appContext.getSharedPreferences(
                "STOPLISTENERPREFERENCES",Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = AppConfig.webPrefs.edit();
        preferencesEditor.putBoolean("listenmode", listen);
        preferencesEditor.commit();
	}
   /**
    * Works the same way as setEndAlarm, but for the start action.
    */
   private static void setStartAlarm(Date alarmTime) {
	  Logger.debug("ALARMStopListener","setStartAlarm");
       Intent intent = new Intent(AppConfig.startListenerAction);
       CloudNotificationReceiver.startPendingIntent = PendingIntent.getBroadcast(AppConfig.appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
       CloudNotificationReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP,alarmTime.getTime(), CloudNotificationReceiver.startPendingIntent);
   }
  public void scheduleAlarms()
  {
      // The AlarmManager is fetched lazily and kept in a static field that both alarm setters use.
      if (CloudNotificationReceiver.alarmManager == null)
    	  CloudNotificationReceiver.alarmManager =  (AlarmManager)AppConfig.appContext.getSystemService(Context.ALARM_SERVICE);
      
      startAlarmSet = false;
      endAlarmSet = false;
      String[] project = { "_id", "ENDTIME","STARTTIME","DELAYEND","DELAYSTART" };

	  SQLiteDatabase sqLiteDatabase = AppConfig.appState.getHelper(AppConfig.appContext).getReadableDatabase();
	  Cursor cursor = sqLiteDatabase.query("INTERACTIVETB", project, null, null, null, null, null);

		// An empty table schedules nothing and leaves both flags false.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();

			do 
			{
				int delayst = 0;
				int delayend = 0;
				try
				{
					// Any parse failure leaves both delays at 0: a bad DELAYSTART skips the second
					// parse, and a bad DELAYEND is followed by resetting delayst.
					delayst = Integer.parseInt(cursor.getString(4));
					delayend = Integer.parseInt(cursor.getString(3));
				}catch(Exception e)
				{
					delayst = 0;
				}
				// Delays count in poll intervals: with STARTTIME 1,000,000, DELAYSTART 2 and
				// pollIntervalMs 60,000, the start moves earlier to 880,000 ms, and the end moves
				// later in the same way.
				Date start = new Date((cursor.getLong(2)-(delayst*AppConfig.pollIntervalMs)));
				Date end = new Date((cursor.getLong(1)+(delayend*AppConfig.pollIntervalMs)));
				if(!startAlarmSet)
				{
					if(Calendar.getInstance().getTime().before(start))
					{
					    setStartAlarm(start);
						startAlarmSet = true;
					}
				}
				if(!endAlarmSet)
				{
					if(Calendar.getInstance().getTime().before(end))
					{
					    setEndAlarm(end);
						endAlarmSet = true;
					}
				}
				
			}while (cursor.moveToNext());
		}
   }
   @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.debug("StopListener onReceive "+ EywaService.instance);
		 try
		 {
		 	if (EywaService.instance != null)
		 	{
		 		if (EywaService.instance.currentNotificationId() == 300) 
		 		{
		 			EywaService.instance.scheduleListeningPoll();
		 		}
	        	Logger.debug("StopListener listening stopped " + EywaService.instance.currentNotificationId());
				scheduleAlarms();
				// The flag is written after the alarms are rescheduled.
				saveListenMode(true);
				if (AppConfig.pollTimer != null) {
					AppConfig.pollTimer.cancel();
					AppConfig.pollTimer.purge();
					Logger.debug("timer listening stopped");
				}
			}
	} catch (Exception e) {
		Logger.info("Exception in stop " + e);
		}
 
    }
   
}
