package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.norvonia.android.sdk.NorvoNiaAPI;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servers.EngagementServer;

/** Horoscope and Select: the bundled pages in their WebViews and the NativeInterface bridges they call. */
@RunWith(RobolectricTestRunner.class)
public class LocalPagesTest {

    private final Screens screens = new Screens();
    private EngagementServer engagement;

    @Before
    public void setUp() throws Exception {
        // the engagement SDK and the Facebook login live as long as the process; each test is a new one here
        setStatic(NorvoNiaAPI.class, "ourInstance", null);
        setStatic(Class.forName("com.norvonia.android.sdk.QueueManager"), "commsRunnable", null);
        setStatic(SimpleFacebook.class, "instance", null);
        engagement = Screens.start(EngagementServer::new);
    }

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
        engagement.stop();
    }

    @Test
    public void horoscopePageLoadsAndItsBridgeToasts() throws Exception {
        HoroscopeActivity horoscope = screens.open(HoroscopeActivity.class, null).get();
        WebView wv = (WebView) horoscope.findViewById(R.id.horoscopeWebView);
        assertEquals("file:///android_asset/www/horoscope.html", shadowOf(wv).getLastLoadedUrl());
        assertTrue(asset(horoscope, "www/horoscope.html").contains("NativeInterface.showToast("));

        HoroscopeActivity bridge = (HoroscopeActivity) shadowOf(wv).getJavascriptInterface("NativeInterface");
        assertSame(horoscope, bridge);
        bridge.showToast("Leo (Jul 23 - Aug 22)");
        assertEquals("Leo (Jul 23 - Aug 22)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWalksThePageHistoryFirst() {
        HoroscopeActivity horoscope = screens.open(HoroscopeActivity.class, null).get();
        WebView wv = (WebView) horoscope.findViewById(R.id.horoscopeWebView);
        // the page, then a sign tapped in it
        shadowOf(wv).pushEntryToHistory("file:///android_asset/www/horoscope.html");
        shadowOf(wv).pushEntryToHistory("file:///android_asset/www/horoscope.html#Leo");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(horoscope.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("file:///android_asset/www/horoscope.html", wv.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(horoscope.isFinishing());
        // no history left: Back is the screen's own again and leaves the page as it is
        assertFalse(wv.canGoBack());
        horoscope.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("file:///android_asset/www/horoscope.html", wv.copyBackForwardList().getCurrentItem().getUrl());
    }

    @Test
    public void selectStaysClosedUntilSignedInThenHandsTheTokenToItsPageAndTheProfileToTheEngagementSdk() throws Exception {
        SelectActivity select = screens.open(SelectActivity.class, null).get();
        WebView wv = (WebView) select.findViewById(R.id.selectWebView);
        View gate = select.findViewById(R.id.FBLoginView);
        assertEquals(View.VISIBLE, gate.getVisibility());
        assertNull(shadowOf(wv).getLastLoadedUrl());
        SelectActivity bridge = (SelectActivity) shadowOf(wv).getJavascriptInterface("NativeInterface");
        assertEquals("{}", bridge.getFacebookCredentials());

        select.findViewById(R.id.fb_login_btn).performClick();
        Screens.until(() -> gate.getVisibility() == View.GONE);
        assertEquals("file:///android_asset/www/index.html", shadowOf(wv).getLastLoadedUrl());
        assertTrue(asset(select, "www/index.html").contains("NativeInterface.getFacebookCredentials()"));
        String token = SimpleFacebook.getInstance(select).getSession().getAccessToken();
        assertEquals(token, new JSONObject(bridge.getFacebookCredentials()).getString("access_token"));

        JSONObject profile = null;
        long end = System.currentTimeMillis() + 20000;
        while (profile == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (JSONObject event : engagement.events()) {
                if (event.has("profile") && event.getJSONObject("profile").has("FBID")) profile = event.getJSONObject("profile");
            }
            Thread.sleep(50);
        }
        assertTrue("profile not pushed", profile != null && profile.getString("FBID").length() > 0);
    }

    private static String asset(android.content.Context ctx, String name) throws Exception {
        try (InputStream in = ctx.getAssets().open(name); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
