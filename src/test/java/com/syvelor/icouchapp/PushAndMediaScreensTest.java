package com.syvelor.icouchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.iCouchApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushAndMediaScreensTest {

    private SharedPreferences prefs;
    private Application app;

    @Before
    public void setUp() throws Exception {
        prefs = ChatScreensSetup.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent push(String actid, String key, String json) {
        return new Intent().putExtra("actid", actid).putExtra(key, json);
    }

    @Test
    public void pushesOpenTheirPopupsOnlyWhileTheAppIsInFront() throws Exception {
        String noti = "{\"NotId\":\"7\",\"FeedType\":\"1\",\"Description\":\"Kick-off at eight\",\"DateTime\":\"\",\"Url\":\"\",\"Header\":\"\"}";
        prefs.edit().putBoolean("checkInApp", false).commit();
        iCouchApp.getInstance().handlePushNotification(app, push("1", "noti", noti));
        assertNull(shadowOf(app).getNextStartedActivity());

        prefs.edit().putBoolean("checkInApp", true).commit();
        iCouchApp.getInstance().handlePushNotification(app, push("1", "noti", noti));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentNotificationPage.class.getName(), started.getComponent().getClassName());
        TransparentNotificationPage page = Robolectric.buildActivity(TransparentNotificationPage.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment popup = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialogNotification");
        assertEquals("Kick-off at eight",
                ((TextView) popup.getDialog().findViewById(R.id.txt_notification_details)).getText().toString());
        popup.getDialog().findViewById(R.id.img_popup_close).performClick();
        assertTrue(page.isFinishing());

        String feed = "[{\"FeedId\":\"11\",\"FeedType\":\"1\",\"MediaType\":\"0\",\"ProId\":\"285\",\"ProName\":\"Derby\","
                + "\"ProImage\":\"\",\"Header\":\"\",\"Description\":\"Half time: 1-1\",\"Url\":\"\",\"DateTime\":\"\","
                + "\"Likes\":\"0\",\"Replies\":\"0\",\"IsLike\":\"0\"}]";
        Intent timelinePush = push("34", "noti", feed).putExtra("Header", "Live").putExtra("message", "");
        iCouchApp.getInstance().handlePushNotification(app, timelinePush);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentNotifyTimelinePage.class.getName(), started.getComponent().getClassName());
        TransparentNotifyTimelinePage timelinePage = Robolectric.buildActivity(TransparentNotifyTimelinePage.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment timelinePopup = (DialogFragment) timelinePage.getSupportFragmentManager().findFragmentByTag("dialogNotifyTimeline");
        assertEquals("Live", ((TextView) timelinePopup.getDialog().findViewById(R.id.txt_notification_header)).getText().toString());
        timelinePopup.getDialog().findViewById(R.id.img_popup_close).performClick();
        assertTrue(timelinePage.isFinishing());
    }

    @Test
    public void theVideoAdLeadsToThePlayerWithTheStreamUrl() throws Exception {
        prefs.edit().putBoolean("isVideoAdEnabled", true).commit();
        Intent intent = new Intent().putExtra("videoPath", "media.example/show.ism/manifest").putExtra("videoType", 1);
        final GarveVoVideoActivity ad = Robolectric.buildActivity(GarveVoVideoActivity.class, intent).setup().get();
        Await.until("the player", () -> shadowOf(ad).peekNextStartedActivity() != null);
        Intent player = shadowOf(ad).getNextStartedActivity();
        assertEquals(VideoPlayerCustom.class.getName(), player.getComponent().getClassName());
        assertEquals("media.example/show.ism/manifest(format=m3u8-aapl-v3)", player.getStringExtra("videoUrl"));
        assertTrue(ad.isFinishing());
        VideoPlayerCustom custom = Robolectric.buildActivity(VideoPlayerCustom.class, player).setup().get();
        assertEquals("http://media.example/show.ism/manifest(format=m3u8-aapl-v3)", custom.videoUrl);
    }

    @Test
    public void chatPushesChangeTheOpenChatRoom() throws Exception {
        ChatScreensSetup.register("5550301", "Esha");
        AppHome home = Robolectric.buildActivity(AppHome.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vp_app_home)).setCurrentItem(1);
        final ListView chats = (ListView) home.findViewById(R.id.lv_chat);
        Await.until("the chat room", () -> chats.getAdapter() != null
                && (prefs.getBoolean("checkInChatRoom", false) || prefs.getBoolean("checkInLiveChatRoom", false)));
        Await.chatRoomLoaded(home);
        String feed = "{\"ScheduleId\":\"3047\",\"FeedId\":\"9901\",\"MediaType\":\"1\",\"MediaUrl\":\"\","
                + "\"Name\":\"Farah\",\"Image\":\"farah.jpg\",\"Message\":\"What a save\",\"DateTime\":\"\","
                + "\"LikeCount\":\"0\",\"ReplyCount\":\"0\",\"IsLike\":\"0\",\"Me\":\"0\",\"IsSpam\":\"0\",\"IsFlag\":\"0\"}";
        iCouchApp.getInstance().handlePushNotification(app, push("4", "feed", feed));
        Await.until("the pushed chat", () -> indexOf(chats, "9901") >= 0);
        assertEquals("What a save", ((Message) chats.getAdapter().getItem(indexOf(chats, "9901"))).getCaption());

        iCouchApp.getInstance().handlePushNotification(app, push("6", "feedid", "9901").putExtra("likecount", "5"));
        Await.until("the pushed like count",
                () -> ((Message) chats.getAdapter().getItem(indexOf(chats, "9901"))).getCreatedTime() == 5);

        iCouchApp.getInstance().handlePushNotification(app, push("8", "feedid", "9901"));
        Await.until("the removed chat", () -> indexOf(chats, "9901") < 0);
    }

    private static int indexOf(ListView chats, String feedId) {
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            if (feedId.equals(((Message) chats.getAdapter().getItem(i)).getSubject())) return i;
        }
        return -1;
    }
}
