package com.garvevo.mobilesdk.commons.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Utility class that is used to execute a Runnable on the main thread.
 *
 */

public class RunOnMainThreadHandler extends Handler{

    public RunOnMainThreadHandler(Looper looper) {
        super(looper);
    }

    /**
     * Runs the runnable on the main thread.
     * @param runnable The runnable
     * @return true if the runnable was posted to the main thread, false if it was run synchronously.
     */
    public  boolean runOnMainThread(final Runnable runnable)
    {
        boolean runOnMain = false;
        // Only on the main thread does the runnable run inline. Other threads post it to this
        // handler's looper, which is the main thread only if the main looper was passed in.
        if (Looper.myLooper() == Looper.getMainLooper()) { // if current thread is the main thread, then execute the runnable synchronously
            runnable.run();
        } else {
            // The runnable is wrapped in SafeRunnable before it is posted.
            post(new SafeRunnable() {
                @Override
                public void safeRun() {
                    runnable.run();
                }
            });
            runOnMain = true;
        }
        return runOnMain;

    }
}
