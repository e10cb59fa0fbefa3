package com.norvonia.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.norvonia.android.sdk.exceptions.NorvoNiaMetaDataNotFoundException;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servers.EngagementServer;

@RunWith(RobolectricTestRunner.class)
// instrumented, the SDK's System.currentTimeMillis() follows Robolectric's clock (session timeout)
@Config(instrumentedPackages = "com.norvonia.android.sdk")
public class NorvoNiaTest {

    private Application app;
    private EngagementServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps its instance and the send runnable for the life of the process; each
        // test is a new process here.
        setStatic(NorvoNiaAPI.class, "ourInstance", null);
        setStatic(QueueManager.class, "commsRunnable", null);
        NorvoNiaAPI.currentActivity = null;
        SessionManager.destroySession();
        server = new EngagementServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushedEventReachesTheEndpointWithAccountAndToken() throws Exception {
        HashMap<String, Object> props = new HashMap<>();
        props.put("Show", "Evening News");
        props.put("Episode", 12);
        NorvoNiaAPI.getInstance(app).event.push("Watch TV Show", props);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        JSONObject event = server.awaitEvent("Watch TV Show", 15000);
        assertNotNull("event not received", event);
        assertEquals("PLACEHOLDER-ACCOUNT-ID", event.getString("id"));
        assertEquals("placeholder-token", event.getString("tk"));
        assertEquals("event", event.getString("type"));
        assertEquals("Evening News", event.getJSONObject("evtData").getString("Show"));
        assertEquals(12, event.getJSONObject("evtData").getInt("Episode"));
        // the device ID the endpoint handed out is kept for the next events
        String assigned = server.assignedDeviceIds().get(0);
        long end = System.currentTimeMillis() + 5000;
        while (!assigned.equals(StorageHelper.getString(app, "deviceId", null)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(assigned, StorageHelper.getString(app, "deviceId", null));
    }

    @Test
    public void profileAndEventValuesAreValidated() throws Exception {
        server.stop(); // the queue stays on the device
        NorvoNiaAPI api = NorvoNiaAPI.getInstance(app);
        HashMap<String, Object> bad = new HashMap<>();
        bad.put("Name", "  Asha  ");
        bad.put("Phone", "12ab34");
        bad.put("Age", 130);
        api.profile.push(bad);
        HashMap<String, Object> good = new HashMap<>();
        good.put("Phone", "+4915112345678");
        good.put("Age", 30);
        api.profile.push(good);
        HashMap<String, Object> notPrimitive = new HashMap<>();
        notPrimitive.put("Items", new int[] {1, 2});
        api.event.push("Liked Feed", notPrimitive);
        api.event.push("Shared Feed", new HashMap<String, Object>());

        JSONArray queue = new JSONArray(app.getSharedPreferences("NorvoNia", Context.MODE_PRIVATE).getString("events", "[]"));
        assertEquals(3, queue.length());
        JSONObject first = queue.getJSONObject(0).getJSONObject("profile");
        assertEquals("Asha", first.getString("Name"));
        assertFalse(first.has("Phone"));
        assertFalse(first.has("Age"));
        JSONObject second = queue.getJSONObject(1).getJSONObject("profile");
        assertEquals("+4915112345678", second.getString("Phone"));
        assertEquals(30, second.getInt("Age"));
        // the event with a value that is not a primitive is dropped; its error goes with the next
        JSONObject next = queue.getJSONObject(2);
        assertEquals("Shared Feed", next.getString("evtName"));
        assertEquals(512, next.getJSONObject("wzrk_error").getInt("c"));
    }

    @Test
    public void sessionEndsAfterTwentyMinutesInTheBackground() throws Exception {
        server.stop();
        NorvoNiaAPI api = NorvoNiaAPI.getInstance(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        api.activityResumed(activity);
        int session = SessionManager.getCurrentSession();
        assertTrue(session > 0);

        api.activityPaused(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        api.activityResumed(activity);
        assertEquals(session, SessionManager.getCurrentSession());

        api.activityPaused(activity);
        // 21 minutes pass before the main thread runs again
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 21 * 60 * 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SessionManager.getCurrentSession());
        api.activityResumed(activity); // counts as a new launch, in a new session
        assertNotEquals(0, SessionManager.getCurrentSession());
        assertNotEquals(session, SessionManager.getCurrentSession());
    }

    @Test
    public void withoutAccountMetaDataGetInstanceThrowsAndNothingIsQueued() throws Exception {
        NorvoNiaAPI api = NorvoNiaAPI.getInstance(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("NORVONIA_TOKEN");

        api.event.push("Commented", new HashMap<String, Object>());
        assertEquals("[]", app.getSharedPreferences("NorvoNia", Context.MODE_PRIVATE).getString("events", "[]"));

        setStatic(NorvoNiaAPI.class, "ourInstance", null);
        try {
            NorvoNiaAPI.getInstance(app);
            fail("getInstance without NORVONIA_TOKEN");
        } catch (NorvoNiaMetaDataNotFoundException expected) {
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
