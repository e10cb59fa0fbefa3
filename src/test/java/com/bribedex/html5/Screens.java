package com.bribedex.html5;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import servers.LoopbackServer;

/** Opens the app's screens as the launcher or another screen would, and waits for their feeds. */
class Screens {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Lets the feeds an earlier test left running end first: their results are not this test's. */
    Screens() {
        try {
            settle();
        } catch (Exception leftOver) {
            // a screen of an earlier test is gone
        }
    }

    private static void settle() throws Exception {
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        until(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        ShadowLooper.idleMainLooper();
    }

    <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, c);
        ShadowLooper.idleMainLooper();
        return c;
    }

    /**
     * Lets the screens' feeds finish (their results must not reach the next test), then pauses,
     * stops and destroys what open started, newest first.
     */
    void closeAll() throws Exception {
        settle();
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished already
            }
        }
        opened.clear();
    }

    /** Starts a back-end replacement; another build on this machine may hold its address a while. */
    static <S extends LoopbackServer> S start(Callable<S> make) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            S server = make.call();
            try {
                server.start();
                return server;
            } catch (BindException e) {
                server.stop();
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
