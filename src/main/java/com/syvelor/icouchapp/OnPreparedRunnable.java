/*
 * Runnable whose run only writes an "On prepared" debug line. It keeps a reference to the
 * VideoPreparedListener it was created with.
 */
package com.syvelor.icouchapp;

import com.syvelor.icouchapp.util.Logger;

class OnPreparedRunnable implements Runnable {

	final VideoPreparedListener activity;
	
	OnPreparedRunnable(VideoPreparedListener activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Logger.debug("GarveVoVideoActivity::", "On prepared");
	}

}
