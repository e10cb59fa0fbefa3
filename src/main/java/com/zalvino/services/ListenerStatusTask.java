/*
 * Timer task that polls the service's current notification id: at 301 it has SessionManager start
 * listening if within a session, and at 300 stop listening if outside one.
 */
package com.zalvino.services;

import Eywa.Logger;

import com.zalvino.eywasdk.SessionManager;

import java.util.TimerTask;

class ListenerStatusTask extends TimerTask
{
	ListenerStatusTask(EywaService eywaService)
	{
		service = eywaService;
	}

	final EywaService	service;

	@Override
	public void run()
	{
		Logger.verbose("EywaService", "Timer fired..");
		if (EywaService.instance.currentNotificationId() == 301)
		{
			SessionManager.startListeningIfWithinSession();
		}
		if (EywaService.instance.currentNotificationId() == 300)
		{
			SessionManager.stopListeningIfOutsideSession();
		}
	}
}
