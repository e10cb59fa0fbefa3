/*
 * Reads the Google Play advertising id on a worker thread while the caller waits on a latch for at
 * most 1000 ms. The worker writes its result into the static deviceID and counts the latch down in
 * finally, on success or failure; the caller interrupts it if it is still running and then returns
 * the static field. Because the field persists across calls, a call that times out or fails
 * returns the id from an earlier successful call, or null if there was none.
 */
package com.garvevo.mobilesdk.commons.deviceinfo;

import android.content.Context;

import com.garvevo.mobilesdk.commons.log.SDKLogLevel;
import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google Play advertising id on a background thread,
 * waiting for it at most a limited time.
 * 
 */
public class GooglePlayAdvertisingIDStorage {

	private static final int READ_ID_TIMEOUT_IN_MILLIS = 1000;
	private static final SDKLogger LOGGER = SDKLogger.getInstance(GooglePlayAdvertisingIDStorage.class);
    private static final String GOOGLE_PLAY_ADVERTISING_ID_STORAGE_READ_ID_THREAD = "GooglePlayAdvertisingIDStorage-ReadIDThread";

    /**
     * Shared by the worker thread and the caller; a late worker may still set it after its caller
     * has returned.
     */
    private static DeviceID deviceID;
    
	/**
	 * Invoke it to read the android advertising id saved into the storage.
	 */
	public synchronized static DeviceID getAdvertiserID(final Context context) {
		long startOfOperation = System.currentTimeMillis();

		final CountDownLatch idObtainedLatch = new CountDownLatch(1);
		final Thread readIdThread = new Thread(GOOGLE_PLAY_ADVERTISING_ID_STORAGE_READ_ID_THREAD) {
			@Override
			public void run() {
				if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D
						.getLevel()) {
					LOGGER.d("Started READ ADVERTISING ID thread.");
				}

				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
					deviceID = new DeviceID(adInfo.getId(), adInfo.isLimitAdTrackingEnabled(), DeviceID.Source.ADVERTISING_ID);
					
					if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D
							.getLevel()) {
						LOGGER.d("READ ADVERTISING ID thread finished.");
					}
				} catch (Exception ex) {
					if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D
							.getLevel()) {
						LOGGER.d("Started READ ADVERTISING ID failed with error.", ex);
					}
				} finally {
					idObtainedLatch.countDown();
				}
			}
		};
		readIdThread.start();

		try {
			// Returns after the countdown or after 1000 ms, whichever comes first; e.g. a read
			// taking 1500 ms leaves the thread alive, so it is interrupted below.
			idObtainedLatch.await(READ_ID_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS);
			if (readIdThread.isAlive()) {
				if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D
						.getLevel()) {
					LOGGER.d("Interrupting READ ADVERTISING ID thread.");
				}
				// We try to stop the reading thread
				readIdThread.interrupt();
			}
		} catch (InterruptedException e) {
			// Return whatever id is currently stored
		}

		long finishOfOperation = System.currentTimeMillis();
		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D
				.getLevel()) {
			LOGGER.d("Obtained Advertising id in "
					+ (finishOfOperation - startOfOperation) + " ms.");
		}
		return deviceID;
	}
}
