/*
 * Timer task that resets EywaService.watermarkId to 0 and logs the change.
 */
package com.zalvino.services;

import Eywa.Logger;

import java.util.TimerTask;

class IdResetTask extends TimerTask
{
	@Override
	public void run()
	{
		EywaService.watermarkId = 0;
		Logger.info("Timer", "Id Changed");
	}
}
