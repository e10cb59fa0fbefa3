/*
 * Timer task that forwards each tick to the UI thread as a ResendTickRunnable. It passes the timer
 * along so the tick can cancel it when the count reaches zero.
 */
package com.syvelor.icouchapp;

import java.util.Timer;
import java.util.TimerTask;

class ResendTimerTask extends TimerTask {

	final Register registerPage;
	private final Timer timer;
	
	ResendTimerTask(Register registerPage, Timer timer) {
		this.registerPage = registerPage;
		this.timer = timer;
	}

	@Override
	public void run() {
		registerPage.runOnUiThread(new ResendTickRunnable(this, timer));
	}
	
}
