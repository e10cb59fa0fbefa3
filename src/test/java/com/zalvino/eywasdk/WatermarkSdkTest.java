package com.zalvino.eywasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Eywa.AppConfig;
import Eywa.AppState;
import Eywa.DatabaseFactory;
import Eywa.Interactive;
import Eywa.LicenseManager;
import Eywa.Preferences;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.parse.Parse;
import com.talbemex.dms.DMSAudioService;
import com.talbemex.dms.DetectionResult;
import com.talbemex.dms.EventDispatchHandler;
import com.talbemex.dms.EventSourceBase;
import com.talbemex.dms.ReadSource;
import com.talbemex.dms.audioreader.CpmAudio;
import com.talbemex.dms.imagereader.Payload;
import com.zalvino.services.CloudOptimizerService;
import com.zalvino.services.EywaService;
import com.zalvino.services.InteractiveSessionService;
import com.zalvino.wmlistener.ResponseActivity;
import com.zalvino.wmlistener.StartListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import servers.ParseServer;

/**
 * The watermark SDK against the Parse replacement. Except the first test, each starts where
 * InitializeSDK would go on after a successful licence check (which the replacement never allows):
 * Parse initialised with the tenant's keys, the session state created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class WatermarkSdkTest {
    static final long TICKS_AT_EPOCH = 621355968000000000L;
    private Application app;
    private ParseServer server;
    private SSLSocketFactory httpsDefault;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        httpsDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        server = new ParseServer();
        server.start();
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        Field instance = DatabaseFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppConfig.appContext = null;
        AppConfig.appState = null;
        AppConfig.database = null;
        AppConfig.sessionMap = null;
        EywaService.watermarkId = 0;
        EventSourceBase.mListenerList.clear();
    }

    @After
    public void tearDown() {
        if (EywaService.dmsManager != null) {
            EywaService.dmsManager.stop();
        }
        if (EywaService.instance != null) {
            EywaService.instance.onDestroy();
        }
        if (AppConfig.pollTimer != null) {
            AppConfig.pollTimer.cancel();
        }
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(httpsDefault);
    }

    /** What InitializeSDK does after the licence check let it through. */
    private void behindLicenceCheck() {
        AppConfig.appContext = app;
        Parse.initialize(app, "tenant-app-id", "tenant-client-key");
        AppConfig.appState = new AppState(app);
        Preferences.initStatusRecord();
    }

    static JSONObject session(String wid, long startMs, long endMs, String link) throws Exception {
        return new JSONObject().put("WatermarkId", wid).put("Type", "audio").put("Status", "Active")
                .put("StartDate", startMs * 10000L + TICKS_AT_EPOCH).put("EndDate", endMs * 10000L + TICKS_AT_EPOCH)
                .put("WatermarkCounter", 2).put("Response", new JSONObject().put(AppConfig.adLinksKey, link))
                .put("Rules", new JSONObject()).put("NotificationTitle", "Quiz time").put("NotificationSubtitle", "Tap to play")
                .put("AppName", "Demo").put("NotificationStartBuffer", 5).put("NotificationEndBuffer", 5);
    }

    private int sessionCount() {
        Cursor cursor = AppConfig.appState.getHelper(app).getReadableDatabase().query("INTERACTIVETB",
                new String[]{"WATERMARKID"}, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void initializeSdkWithAnyKeyIsRefused() {
        int result = new SDKInitializer().InitializeSDK(app, Activity.class, android.R.drawable.ic_dialog_info, "ANY-LICENCE-KEY");
        System.out.println("InitializeSDK(\"ANY-LICENCE-KEY\") returned " + result + " (stateWarn = refused)");
        assertEquals(AppConfig.stateWarn, result);
        assertNull(LicenseManager.getStoredAppId());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void sessionsFromParseAreSavedAndTheirAlarmsSet() throws Exception {
        behindLicenceCheck();
        long now = System.currentTimeMillis();
        long start = now + 3600000L;
        long end = now + 7200000L;
        server.put("InteractiveSession", session("WM-1", start, end, "http://site.example/quiz"));
        server.put("InteractiveSession", session("WM-OLD", now - 7200000L, now - 3600000L, "http://site.example/old"));

        ServiceController<InteractiveSessionService> service = Robolectric.buildService(InteractiveSessionService.class, new Intent()).create();
        service.startCommand(0, 1);
        idleUntil(() -> sessionCount() > 0);

        assertEquals(1, sessionCount());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        long startAlarm = start - 5 * AppConfig.pollIntervalMs;
        long endAlarm = end + 5 * AppConfig.pollIntervalMs;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            String action = shadowOf(alarm.operation).getSavedIntent().getAction();
            assertEquals("StartListener".equals(action) ? startAlarm : endAlarm, alarm.triggerAtTime);
        }
    }

    @Test
    public void startAlarmInSessionStartsListeningAndADetectionOpensTheSessionPage() throws Exception {
        behindLicenceCheck();
        long now = System.currentTimeMillis();
        Interactive live = SessionManager.buildSession(0, String.valueOf(now - 60000L), String.valueOf(now + 3600000L),
                "WM-LIVE", "audio", "{\"adlinks\":\"http://site.example/live\"}", "Active", 1, "{}", "Live quiz",
                "Answer now", null, "Demo", "0", "0", "obj1");
        AppConfig.appState.insert(live);
        app.getSharedPreferences("eywasdkprefs", Context.MODE_PRIVATE).edit().putBoolean("WM_reponse_status", true).commit();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DMSAudioService.class),
                Robolectric.setupService(DMSAudioService.class).onBind(new Intent()));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(125);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        Robolectric.buildService(EywaService.class).create();
        app.registerReceiver(new StartListener(), new IntentFilter("StartListener"));

        app.sendBroadcast(new Intent("StartListener"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, EywaService.instance.currentNotificationId());

        detect("WM-LIVE");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button open = findButton(dialog.getWindow().getDecorView());
        open.performClick();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ResponseActivity.class.getName(), page.getComponent().getClassName());
        ResponseActivity activity = Robolectric.buildActivity(ResponseActivity.class, page).setup().get();
        assertEquals("http://site.example/live", shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** What the decoder would report for a watermark it read. */
    private static void detect(final String wid) {
        CpmAudio read = new CpmAudio() {
            public String getCpmPath() {
                return "AUDIO.AFRE";
            }

            public Payload getClassicPayload() {
                return new Payload(wid);
            }
        };
        new EventDispatchHandler() {
        }.handleMessage(Message.obtain(null, 100, new DetectionResult(new ReadSource(read), "AFRE(3)", 90)));
    }

    @Test
    public void aDetectionOutsideItsWindowOrWithResponsesOffShowsNothing() throws Exception {
        behindLicenceCheck();
        long now = System.currentTimeMillis();
        AppConfig.appState.insert(SessionManager.buildSession(0, String.valueOf(now + 3600000L), String.valueOf(now + 7200000L),
                "WM-LATER", "audio", "{\"adlinks\":\"http://site.example/later\"}", "Active", 1, "{}", "t", "s", null, "Demo", "0", "0", "o1"));
        AppConfig.appState.insert(SessionManager.buildSession(0, String.valueOf(now - 60000L), String.valueOf(now + 3600000L),
                "WM-LIVE", "audio", "{\"adlinks\":\"http://site.example/live\"}", "Active", 1, "{}", "t", "s", null, "Demo", "0", "0", "o2"));
        Robolectric.buildService(EywaService.class).create();

        detect("WM-LATER");
        assertEquals(0, EywaService.watermarkId);
        detect("WM-LIVE");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EywaService.watermarkId > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resetCounterUpdatesStoredSessionsByObjectIdAndAddsNewOnes() throws Exception {
        behindLicenceCheck();
        long now = System.currentTimeMillis();
        String known = server.put("InteractiveSession", session("WM-1", now + 3600000L, now + 7200000L, "http://site.example/a"));
        server.put("InteractiveSession", session("WM-2", now + 3600000L, now + 7200000L, "http://site.example/b"));
        AppConfig.appState.insert(SessionManager.buildSession(5, "1", "2", "WM-1", "audio", "{}", "Active", 0, "{}",
                "t", "s", null, "Demo", "0", "0", known));

        Robolectric.buildService(CloudOptimizerService.class, new Intent().putExtra("ServiceId", "RESETCOUNTER"))
                .create().startCommand(0, 1);
        idleUntil(() -> sessionCount() == 2);
        Cursor cursor = AppConfig.appState.getHelper(app).getReadableDatabase().query("INTERACTIVETB",
                new String[]{"COUNTER", "OBJECTID"}, "_id=?", new String[]{"5"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(0));
        assertEquals(known, cursor.getString(1));
        cursor.close();
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void push(String custom) {
        app.sendBroadcast(new Intent("com.zalvino.db").putExtra("alert", "update").putExtra("custom", custom));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushesClearTheSessionsAndSwitchResponses() throws Exception {
        behindLicenceCheck();
        AppConfig.appState.insert(SessionManager.buildSession(0, "1", "2", "WM-1", "audio", "{}", "Active", 1, "{}",
                "t", "s", null, "Demo", "0", "0", "obj1"));
        SDKInitializer sdk = new SDKInitializer();

        push("{\"a\":{\"action\":\"wm\",\"operation\":\"ResponseStatus\",\"Status\":\"enable\"}}");
        assertTrue(sdk.responseStatus());
        push("{\"a\":{\"action\":\"wm\",\"operation\":\"ResponseStatus\",\"Status\":\"disable\"}}");
        assertFalse(sdk.responseStatus());
        push("{\"a\":{\"action\":\"db\",\"operation\":\"Clear\"}}");
        assertEquals(0, sessionCount());
    }

    @Test
    public void aRebootRestartsTheSessionServiceOnlyWithAStoredLicence() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        LicenseManager.storeLicense("LICENCE-CHECKED-BEFORE", "tenant-app-id", "tenant-client-key", app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InteractiveSessionService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pushesAreIgnoredWhileDisconnected() throws Exception {
        behindLicenceCheck();
        AppConfig.appState.insert(SessionManager.buildSession(0, "1", "2", "WM-1", "audio", "{}", "Active", 1, "{}",
                "t", "s", null, "Demo", "0", "0", "obj1"));
        Preferences.setConnectionStatus("false");
        push("{\"a\":{\"action\":\"db\",\"operation\":\"Clear\"}}");
        assertEquals(1, sessionCount());
    }

    @Test
    public void theWatchListReachesTheParseUser() throws Exception {
        behindLicenceCheck();
        new AnalyticsManager().setAnalytics(new JSONObject().put("show", "Quiz Night"));
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent save = shadowOf(app).getNextStartedService();
        assertEquals(CloudOptimizerService.class.getName(), save.getComponent().getClassName());

        Robolectric.buildService(CloudOptimizerService.class, save).create().startCommand(0, 1);
        idleUntil(() -> server.rows("_User").get(0).has("WatchList"));
        JSONArray watchList = server.rows("_User").get(0).getJSONArray("WatchList");
        assertEquals("Quiz Night", watchList.getJSONObject(0).getString("show"));
    }
}
