package com.garvevo.mobilesdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class GarvevoAnalyticsTest {

    private Application app;
    private Activity activity;
    private AnalyticsServer server = new AnalyticsServer();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the SDK and its session are kept for the life of the process; each test is a new one
        setStatic(GarvevoMobileAnalytics.class, "INSTANCE", null);
        setStatic(AnalyticsSession.class, "instance", null);
        setStatic(AnalyticsSession.class, "activeScreens", 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registrationEventReachesTheEventsEndpoint() throws Exception {
        server.start();
        GarvevoMobileAnalytics analytics = GarvevoMobileAnalytics.getInstance();
        analytics.onActivityStarted(activity);
        // the start is sent before the next event is made: stored events are keyed by their
        // millisecond, and two made in the same one are deleted together
        assertNotNull(server.awaitEvent("start", 15000));
        analytics.logRegisterEvent();

        JSONObject event = server.awaitEvent("registration", 15000);
        assertNotNull("registration event not received", event);
        assertEquals(app.getPackageName(), event.getString("appId"));
        assertEquals("Android", event.getString("osName"));
        assertEquals("3.6", event.getString("sdkVersion"));
    }

    @Test
    public void aFailedPostIsKeptAndSentWhenTheNetworkReturns() throws Exception {
        GarvevoMobileAnalytics analytics = GarvevoMobileAnalytics.getInstance();
        analytics.onActivityStarted(activity);
        analytics.logRegisterEvent();

        // the endpoint is down: both events (start, registration) stay stored
        SQLAnalyticsEventsDAO stored = new SQLAnalyticsEventsDAO(new AnalyticsDatabase(app));
        long end = System.currentTimeMillis() + 10000;
        while (stored.getNumberOfStoredElements() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(1000);
        assertEquals(2, stored.getNumberOfStoredElements());

        server.start();
        assertTrue(server.events().isEmpty());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("registration event not resent", server.awaitEvent("registration", 15000));
        end = System.currentTimeMillis() + 5000;
        while (stored.getNumberOfStoredElements() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(0, stored.getNumberOfStoredElements());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
