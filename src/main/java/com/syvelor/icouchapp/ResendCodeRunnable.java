/*
 * Scheduled after a code is sent. run moves to the UI thread with ShowResendRunnable and logs any
 * Exception or Error instead of letting it escape the handler.
 */
package com.syvelor.icouchapp;

import com.syvelor.icouchapp.util.Logger;

class ResendCodeRunnable implements Runnable {
	
	final RegisterTask registerTask;
	
	ResendCodeRunnable(RegisterTask registerTask) {
		this.registerTask = registerTask;
	}
	
	@Override
	public void run() {
		try {
			registerTask.registerPage.runOnUiThread(new ShowResendRunnable(this));
		} catch (Exception e) {
			Logger.error("Register::", e);
		} catch (Error e) {
			Logger.error("Register::", e);
		}
	}
	
}
