/*
 * Runnable that keeps trying to save the current Parse installation until one save succeeds.
 */
package com.zalvino.eywasdk;

import Eywa.Logger;

import com.parse.ParseException;
import com.parse.ParseInstallation;

class InstallationSaver implements Runnable 
{
	final NotificationEngineStarter owner;

	InstallationSaver(NotificationEngineStarter x) 
	{
		owner = x;
	}

	@Override
	public void run() 
	{
		// The break is reached only after save returns, so the loop ends only on success; a
		// ParseException retries after a one-second pause, and any other exception retries at
		// once.
		while (true) 
		{
			try {
				ParseInstallation inst = ParseInstallation.getCurrentInstallation();

				inst.save();
				Logger.logInfo("Saved installation");
				break;
			} catch (ParseException e) {
				Logger.logInfo("ParseException Notification engine issue "+e);

				try {
					// wait a second before retrying the save
					Thread.sleep(1000L);
				} catch (InterruptedException e1) {
					// An interrupt is only printed, and the loop carries on retrying.
					e1.printStackTrace();
				}
			} catch (Exception e) {
				Logger.logInfo("Exception Notification engine issue");
				e.printStackTrace();

			}
		}

	}

}
