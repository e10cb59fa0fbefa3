package com.garvevo.mobilesdk.commons.threading;

import com.garvevo.mobilesdk.commons.log.SDKLogger;

/**
 * A Runnable whose failure is logged instead of ending the thread or the looper it runs on.
 */
public abstract class SafeRunnable implements Runnable {

    private static final SDKLogger LOGGER = SDKLogger.getInstance(SafeRunnable.class);

    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            LOGGER.e("Exception in " + getClass().getName(), t);
        }
    }

    public abstract void safeRun();
}
