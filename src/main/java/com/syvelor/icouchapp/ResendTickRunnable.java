/*
 * One UI-thread tick of the resend countdown. It shows the register page's second counter padded
 * to two digits, decrements it, and at zero sets the button to "Resend" and cancels the timer. For
 * example, second 5 shows "Resend in 05 secs" and becomes 4. At second 1, the "01" text is
 * replaced by "Resend" in the same tick.
 */
package com.syvelor.icouchapp;

import java.util.Timer;

class ResendTickRunnable implements Runnable {
	
	final ResendTimerTask task;
	private final Timer timer;

	ResendTickRunnable(ResendTimerTask task, Timer timer) {
		this.task = task;
		this.timer = timer;
	}

	@Override
	public void run() {
		if (task.registerPage.second < 10) {
			task.registerPage.strSecs = "0" + task.registerPage.second;
		} else {
			task.registerPage.strSecs = "" + task.registerPage.second;
		}
		task.registerPage.btnResendCode.setText("Resend in " + task.registerPage.strSecs
				+ " secs");
		task.registerPage.second--;
		if (task.registerPage.second <= 0) {
			task.registerPage.btnResendCode.setText("Resend");
			timer.cancel();
		}
	}

}
