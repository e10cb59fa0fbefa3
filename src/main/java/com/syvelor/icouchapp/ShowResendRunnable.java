/*
 * Runs on the UI thread after the resend delay. Only if showResend is still set does it reveal the
 * resend row, reset the countdown to 60 seconds and start the page's timer.
 */
package com.syvelor.icouchapp;

import android.view.View;

class ShowResendRunnable implements Runnable {

	final ResendCodeRunnable resendStarter;
	
	ShowResendRunnable(ResendCodeRunnable resendStarter) {
		this.resendStarter = resendStarter;
	}
	@Override
	public void run() {
		if (resendStarter.registerTask.registerPage.showResend) {
			resendStarter.registerTask.registerPage.rlResendCode.setVisibility(View.VISIBLE);
			resendStarter.registerTask.registerPage.second = 60;
			resendStarter.registerTask.registerPage.startTimer();
		}
	}

}
