/*
 * Starts push-notification setup by saving the current Parse installation on a background
 * InstallationSaver thread, logging device state before and after. The constructor only stores the
 * context, channel, action, activity class and receiver. Here they are read only for the channel
 * log line and to build the error message when starting the thread fails.
 */
package com.zalvino.eywasdk;

import Eywa.AbstractRecord;
import Eywa.DeviceResolver;
import Eywa.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;

public class NotificationEngineStarter extends AbstractRecord
{
	Context context;
	String channel;
	String action;
	Class activityClass;
	BroadcastReceiver receiver;
	
	public NotificationEngineStarter(Context context, String channel,String action
			,Class activityClass,BroadcastReceiver receiver) 
	{
		this.context = context;
		this.channel = channel;
		this.action = action;
		this.activityClass = activityClass;
		this.receiver = receiver;
	}

		
	/**
	 * Returns as soon as the thread has started, so the "after" logs can run before the save
	 * finishes. Save failures happen on that thread and never reach this catch, which only covers
	 * creating and starting it.
	 */
	public void startNotificationEngine() 
	{
		
		Logger.logWarn("SDKInitializer","before startNotificationEngine "+DeviceResolver.getDeviceInfo());
		DeviceResolver.logDeviceState("before startNotificationEngine "+DeviceResolver.getDeviceInfo());
		Logger.logWarn("startNotificationEngine for channel "+channel);
		try {
			// save the Parse installation on a background thread
			Thread saveInstallation = new Thread(new InstallationSaver(this));
			saveInstallation.start();

		} catch (Exception e)
		{
			// Names the first null field in the order action, activityClass, receiver, context, or
			// logs just the message when none of them is null.
			if(action==null)
				Logger.logWarn("ParsePushNotifier - startNotificationEngine  "+e.getMessage()+" action");
		   else if(activityClass==null)
		       Logger.logWarn("ParsePushNotifier - startNotificationEngine  "+e.getMessage()+" activity");
		   else if(receiver==null)
		       Logger.logWarn("ParsePushNotifier - startNotificationEngine  "+e.getMessage()+" reciever");
		   else if(context==null)
		       Logger.logWarn("ParsePushNotifier - startNotificationEngine  "+e.getMessage()+" context");
		   else
		       Logger.logWarn(e.getMessage()+" ParsePushNotifier startNotificationEngine exception");
		}
		Logger.logWarn("SDKInitializer","after startNotificationEngine "+DeviceResolver.getDeviceInfo());
		DeviceResolver.logDeviceState("after startNotificationEngine "+DeviceResolver.getDeviceInfo());
	}
		}
