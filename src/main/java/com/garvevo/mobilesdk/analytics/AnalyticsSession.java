package com.garvevo.mobilesdk.analytics;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The session manager for analytics events.
 */
class AnalyticsSession {

    private static AnalyticsSession instance;
    private Timer currentTimer;
    /**
     * This is the grace period in milliseconds (10 s) between the last screen stopping and the
     * session ending. A screen started within it continues the same session.
     */
    private static final int WAIT_TIME = 10 * 1000;
    /**
     * The counter is static and only ever changes under the instance's lock. Unmatched stop calls
     * drive it negative, and then neither callback fires again.
     */
    private static int activeScreens = 0;

    /**
     * Creates an instance of the session manager.
     * 
     * @return
     *         the singleton instance.
     */
    public static AnalyticsSession getInstance() {
        // Lazy creation is unsynchronized, so the first call should happen on a single thread.
        if (instance == null) {
            instance = new AnalyticsSession();
        }
        return instance;
    }

    private AnalyticsSession() {
    }

    /**
     * This method must be called every time an activity changes its state to started.
     * 
     * @param callback
     *            the callback to receive the session state.
     */
    protected synchronized void onActivityStarted(final AnalyticsSessionCallback callback) {
        // A session starts only when no screen is active and no end timer is pending. Returning
        // within the grace period cancels the timer without a new start.
        if (activeScreens == 0 && currentTimer == null) {
            callback.onSessionStarted();
        }
        if (currentTimer != null) {
            currentTimer.cancel();
            currentTimer = null;
        }
        activeScreens++;
    }

    /**
     * This method must be called every time an activity changes its state to stopped.
     * 
     * @param callback
     *            the callback to receive the session state.
     */
    protected synchronized void onActivityStopped(final AnalyticsSessionCallback callback) {
        activeScreens--;
        // Only the transition to zero screens schedules an end, and any earlier pending timer is
        // replaced.
        if (activeScreens == 0) {
            if (currentTimer != null) {
                currentTimer.cancel();
            }
            final Timer timer = new Timer();
            currentTimer = timer;
            currentTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // This check runs on the timer thread under the instance's lock. It guards
                    // against a screen starting just before the timer fires.
                    synchronized (AnalyticsSession.this) {
                        if (activeScreens == 0 && currentTimer == timer) {
                            callback.onSessionEnded();
                            currentTimer = null;
                        }
                    }
                }
            }, WAIT_TIME);
        }
    }

    /**
     * The callback to receive the session state.
     */
    public interface AnalyticsSessionCallback {
        /**
         * Method called when the session started.
         */
        public void onSessionStarted();

        /**
         * Method called when the session ended.
         */
        public void onSessionEnded();
    }
}
