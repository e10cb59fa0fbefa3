package com.bribedex.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.syvelor.icouchapp.TransparentNotificationPage;
import com.syvelor.icouchapp.bean.iCouchApp;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import servers.PortalServer;

/** Pushes: GCM's broadcast through MTVBroadcastReceiver and MTVIntentService, and a tapped push. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Screens screens = new Screens();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the chat SDK's singleton outlives the test's application within one sandbox: MyApp gave it
        // this test's context, drop the preferences it kept of an earlier one
        Field preferences = iCouchApp.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(iCouchApp.getInstance(), null);
    }

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
    }

    @Test
    public void aChatPushBroadcastReachesTheChatSdkPopup() throws Exception {
        iCouchApp.getInstance().activityResumed(); // a chat SDK screen is in front
        deliver(gcm().putExtra("wzrk_pn", "true").putExtra("actid", "1")
                .putExtra("noti", new JSONObject().put("NotId", "71").put("FeedType", "1")
                        .put("Description", "The show starts now").put("Header", "Live").toString()));

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentNotificationPage.class.getName(), popup.getComponent().getClassName());
        TransparentNotificationPage page = screens.open(TransparentNotificationPage.class, popup).get();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialogNotification");
        TextView message = (TextView) dialog.getDialog().findViewById(com.syvelor.icouchapp.R.id.txt_notification_details);
        assertEquals("The show starts now", message.getText().toString());
    }

    @Test
    public void otherPushesPostANotificationWhoseTapLandsOnTheScreenItsExtrasName() throws Exception {
        PortalServer.startOnce();
        iCouchApp.getInstance().activityResumed(); // not the chat SDK's: no popup
        deliver(gcm().putExtra("alert", "New photos").putExtra("album", "6002"));
        assertNull(shadowOf(app).getNextStartedActivity());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New photos", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        posted.get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), reopen.getComponent().getClassName());
        assertEquals("6002", reopen.getStringExtra("album"));

        final SplashScreen splash = screens.open(SplashScreen.class, reopen).get();
        Intent[] main = new Intent[1];
        Screens.until(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity home = screens.open(MainActivity.class, main[0]).get();
        Intent landed = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoDetail.class.getName(), landed.getComponent().getClassName());
        assertEquals("6002", landed.getStringExtra("ID"));
    }

    @Test
    public void aPushWithoutAnAlertPostsNothing() throws Exception {
        deliver(gcm().putExtra("album", "6002"));
        deliver(gcm());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** GCM's delivery: the manifest's receiver starts MTVIntentService, which handles the intent. */
    private void deliver(Intent push) {
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MTVIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MTVIntentService.class, started).create().get().onHandleIntent(started);
        ShadowLooper.idleMainLooper();
    }

    private Intent gcm() {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName());
    }
}
