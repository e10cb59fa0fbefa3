package com.syvelor.icouchapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.syvelor.icouchapp.timeline2.ChatRoomFragment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds: AsyncTasks and Volley answer on real threads. */
final class Await {
    private Await() {
    }

    static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Both first loads of the live chat room (its list request and LoadChatRoomTask) replace the
     * list, so a chat that arrives before they end is not kept: this waits for them.
     */
    static void chatRoomLoaded(FragmentActivity home) throws Exception {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRoomFragment) {
                final Field loading = ChatRoomFragment.class.getDeclaredField("loading");
                loading.setAccessible(true);
                final ChatRoomFragment room = (ChatRoomFragment) f;
                until("the chat list", () -> !loading.getBoolean(room));
            }
        }
        CountDownLatch tasksDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
        assertTrue(tasksDone.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }
}
