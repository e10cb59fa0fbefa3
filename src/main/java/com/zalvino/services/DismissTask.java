/*
 * Timer task that dismisses EywaService's shared dialog when it fires.
 */
package com.zalvino.services;

import java.util.TimerTask;

class DismissTask extends TimerTask
{
	@Override
	public void run()
	{
		EywaService.dialog.dismiss();
	}
}
