package com.syvelor.icouchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltenor.app42.gaming.multiplayer.client.WarpClient;
import com.beltenor.app42.gaming.multiplayer.client.events.ChatEvent;
import com.beltenor.app42.gaming.multiplayer.client.listener.NotifyListener;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.api.RegisterApi;
import com.syvelor.icouchapp.bean.FeedItem;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.model.EditTextEmoji;
import com.syvelor.icouchapp.timeline2.ChatRoomFragment;
import com.syvelor.icouchapp.util.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import servers.ChatApiServer;

/** The SDK home, its live chat and the programme chat room, against servers.ChatApiServer. */
@RunWith(RobolectricTestRunner.class)
public class ChatHomeTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Context ctx;
    private SharedPreferences prefs;
    private Activity host;

    @BeforeClass
    public static void startServer() throws Exception {
        ChatApiServer.startOnce();
    }

    @Before
    public void initializeAsTheHostAppDoes() throws Exception {
        // the singleton outlives the test's application within one sandbox
        Field instance = iCouchApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences("iCouchAppSDKSharedPref", 0);
        iCouchApp.getInstance().initialize(ctx, "Bribedex", "host-key", "1", "", "285", "3047");
        until(() -> prefs.contains("appwarpApiKey"));
        host = open(Activity.class, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sdkHomeOpensWithBothTabsAndTheServersTimeline() throws Exception {
        iCouchApp.getInstance().startiCouchAppSDK(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AppHome.class.getName(), started.getComponent().getClassName());
        AppHome home = open(AppHome.class, started);

        ActionBar bar = home.getSupportActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("Timeline", tabText(bar, 0));
        assertEquals("Live Chat", tabText(bar, 1));

        ListView feeds = (ListView) home.findViewById(R.id.lv_timeline_feeds);
        until(() -> feeds.getAdapter() != null && feeds.getAdapter().getCount() > 0);
        JSONObject page = new JSONObject(Util.fetchResponse("http://service.example/web_api/api_timeline.aspx"
                + "?key=YOUR_APP_KEY&token=-1&actid=1&storeid=1&pageoffset=0&pagesize=25"));
        assertEquals(page.getJSONArray("data").length(), feeds.getAdapter().getCount());
        assertEquals(page.getJSONArray("data").getJSONObject(0).getString("FeedId"),
                ((TimelineFeed) feeds.getAdapter().getItem(0)).getFeedId());
    }

    @Test
    public void aChatSentInTheLiveChatTabReachesTheServerAndEverySubscriber() throws Exception {
        register("9876500071", "Meera");
        AppHome home = open(AppHome.class, new Intent(ctx, AppHome.class));
        ((ViewPager) home.findViewById(R.id.vp_app_home)).setCurrentItem(1);
        ListView chats = (ListView) home.findViewById(R.id.lv_chat);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getCount() > 0
                && ChatRoomFragment.isConnectedToAppWarp());
        final List<String> received = new ArrayList<>();
        WarpClient.getInstance().addNotificationListener((NotifyListener) Proxy.newProxyInstance(
                NotifyListener.class.getClassLoader(), new Class<?>[]{NotifyListener.class}, (p, m, args) -> {
                    if (m.getName().equals("onChatReceived")) received.add(((ChatEvent) args[0]).getMessage());
                    return m.getName().equals("equals") ? (Object) (p == args[0]) : null;
                }));

        ((EditText) home.findViewById(R.id.edit_message)).setText("Who wins tonight?");
        home.findViewById(R.id.fl_send_btn).performClick();

        until(() -> received.size() == 1);
        assertEquals("Who wins tonight?", new JSONObject(received.get(0)).getString("Message"));
        ArrayList held = ChatRoomApi.getMessages(ctx, "285", "3047", 3, 0, 30);
        Message last = (Message) held.get(held.size() - 1);
        assertEquals("Who wins tonight?", last.getCaption());
        until(() -> ((Message) chats.getAdapter().getItem(chats.getAdapter().getCount() - 1)).getSubject()
                .equals(last.getSubject()));

        // one backspace into a smiley deletes all of it
        EditTextEmoji input = (EditTextEmoji) home.findViewById(R.id.edit_message);
        input.setText(":)");
        input.getText().delete(1, 2);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aChatRelayedByAnotherClientOfTheRoomShowsInTheList() throws Exception {
        register("9876500077", "Uma");
        AppHome home = open(AppHome.class, new Intent(ctx, AppHome.class));
        ((ViewPager) home.findViewById(R.id.vp_app_home)).setCurrentItem(1);
        ListView chats = (ListView) home.findViewById(R.id.lv_chat);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getCount() > 0
                && ChatRoomFragment.isConnectedToAppWarp());
        Await.chatRoomLoaded(home);
        android.os.Bundle room = null;
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRoomFragment) room = f.getArguments();
        }
        // another device in the room relays its chat the way ChatRoomFragment relays its own
        Constructor<WarpClient> make = WarpClient.class.getDeclaredConstructor();
        make.setAccessible(true);
        WarpClient other = make.newInstance();
        other.connectWithUserName("Ravi");
        other.joinRoom(room.getString("roomId"));
        Message relayed = new Message(room.getString("scheduleId"), "990001", 1, "Ravi", "", "Go team!",
                "Mon, 10:00", "", 0, 0, false, false, false, 1, 0);
        other.sendChat(Util.messageToJson(relayed, false));

        until(() -> "Go team!".equals(((Message) chats.getAdapter().getItem(chats.getAdapter().getCount() - 1)).getCaption()));
        Message shown = (Message) chats.getAdapter().getItem(chats.getAdapter().getCount() - 1);
        assertEquals("990001", shown.getSubject());
        assertEquals("Ravi", shown.getImage());
    }

    @Test
    public void aLikedFeedIsHeldByTheServerAndCountedInItsRow() throws Exception {
        register("9876500072", "Kiran");
        ListView feeds = timelineOf(open(AppHome.class, new Intent(ctx, AppHome.class)));
        TimelineFeed feed = (TimelineFeed) feeds.getAdapter().getItem(0);
        long likes = feed.getLikeCount();

        feeds.getAdapter().getView(0, null, feeds).findViewById(R.id.rl_feed_like).performClick();

        until(() -> "1".equals(serverFeed(feed.getFeedId()).getString("IsLike")));
        assertEquals(likes + 1, Long.parseLong(serverFeed(feed.getFeedId()).getString("Likes")));
        TextView count = (TextView) feeds.getAdapter().getView(0, null, feeds).findViewById(R.id.txt_like_count);
        assertEquals(likes + 1 == 1 ? "1 like" : (likes + 1) + " likes", count.getText().toString());

        // opening AppHome as a registered user also sent the manifest's app version
        String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        assertNotNull(version);
        until(() -> version.equals(new JSONObject(Util.fetchResponse("http://api.example/web_api/api_masters.aspx"
                + "?key=YOUR_APP_KEY&actid=3&token=" + Util.getUserToken(ctx))).getJSONArray("app").getJSONObject(0)
                .getString("UserVersion")));
    }

    @Test
    public void aQuizRowShowsTheSharesOfRightAndWrongAnswers() throws Exception {
        register("9876500078", "Joel");
        Util.fetchResponse("http://service.example/web_api/api_activity.aspx?key=YOUR_APP_KEY&actid=5"
                + "&quizid=801&scheduleid=&answerid=2&token=" + Util.getUserToken(ctx)); // the right answer
        register("9876500079", "Lina");
        ListView feeds = timelineOf(open(AppHome.class, new Intent(ctx, AppHome.class)));
        int quiz = position(feeds, "704");
        until(() -> ((TimelineFeed) feeds.getAdapter().getItem(quiz)).getArticle() != null);
        View row = feeds.getAdapter().getView(quiz, null, feeds);
        ((RadioGroup) row.findViewById(R.id.rg_quiz)).check(R.id.rb_option_1); // a wrong one
        row.findViewById(R.id.btn_submit).performClick();
        until(() -> "1".equals(serverAnswer("801")));
        feeds.getAdapter().getView(quiz, null, feeds);
        until(() -> ((TimelineFeed) feeds.getAdapter().getItem(quiz)).getArticle().getVisible());
        View result = feeds.getAdapter().getView(quiz, null, feeds);
        assertEquals("50%", ((TextView) result.findViewById(R.id.txt_result_2)).getText().toString());
        assertEquals("50%", ((TextView) result.findViewById(R.id.txt_result_4)).getText().toString());
    }

    @Test
    public void aRatingAndAPollAnswerAreHeldByTheServerAndShownInTheirRows() throws Exception {
        register("9876500074", "Dev");
        ListView feeds = timelineOf(open(AppHome.class, new Intent(ctx, AppHome.class)));
        int rated = position(feeds, "702"), poll = position(feeds, "705");

        ((RatingBar) feeds.getAdapter().getView(rated, null, feeds).findViewById(R.id.rating_bar_timeline)).setRating(4);
        until(() -> serverFeed("702").getString("Header").split("/")[1].equals("4"));
        String avg = serverFeed("702").getString("Header").split("/")[0];
        until(() -> avg.equals(((TextView) feeds.getAdapter().getView(rated, null, feeds)
                .findViewById(R.id.txt_rating_avg)).getText().toString()));

        feeds.getAdapter().getView(poll, null, feeds);
        until(() -> ((TimelineFeed) feeds.getAdapter().getItem(poll)).getArticle() != null);
        View row = feeds.getAdapter().getView(poll, null, feeds);
        ((RadioGroup) row.findViewById(R.id.rg_quiz)).check(R.id.rb_option_2);
        row.findViewById(R.id.btn_submit).performClick();
        until(() -> "2".equals(serverAnswer("802")));
        feeds.getAdapter().getView(poll, null, feeds);
        until(() -> ((TimelineFeed) feeds.getAdapter().getItem(poll)).getArticle().getVisible());
        assertEquals(View.VISIBLE, feeds.getAdapter().getView(poll, null, feeds).findViewById(R.id.rl_results).getVisibility());
    }

    @Test
    public void theRepliesDialogPostsAReplyAndThenListsIt() throws Exception {
        register("9876500073", "Anil");
        AppHome home = open(AppHome.class, new Intent(ctx, AppHome.class));
        ListView feeds = timelineOf(home);
        String feedId = ((TimelineFeed) feeds.getAdapter().getItem(0)).getFeedId();
        long replies = Long.parseLong(serverFeed(feedId).getString("Replies"));

        View dialog = openReplies(home, feeds);
        ((EditText) dialog.findViewById(R.id.edit_reply_dialog)).setText("Best episode yet");
        dialog.findViewById(R.id.fl_send_btn).performClick();
        until(() -> Long.parseLong(serverFeed(feedId).getString("Replies")) == replies + 1);

        ((android.support.v4.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("dialogTagTimelineReplies")).dismiss();
        ListView listed = (ListView) openReplies(home, feeds).findViewById(R.id.lv_replies_dialog);
        until(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == replies + 1);
        assertEquals("Best episode yet", ((com.syvelor.icouchapp.bean.ChatMessage) listed.getAdapter()
                .getItem((int) replies)).getMessage());
    }

    @Test
    public void theAuthorDeletesTheirChatFromTheRoomAndTheServer() throws Exception {
        register("9876500075", "Nila");
        Message mine = ChatRoomApi.postMessage(ctx, "3047", new Message("Typo here"), 1, 2);
        AppHome home = open(AppHome.class, new Intent(ctx, AppHome.class));
        ((ViewPager) home.findViewById(R.id.vp_app_home)).setCurrentItem(1);
        ListView chats = (ListView) home.findViewById(R.id.lv_chat);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getCount() > 0);
        int last = chats.getAdapter().getCount() - 1;
        assertEquals(mine.getSubject(), ((Message) chats.getAdapter().getItem(last)).getSubject());

        chats.getOnItemLongClickListener().onItemLongClick(chats, null, last, last);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        until(() -> Util.indexOfMessageById(ChatRoomApi.getMessages(ctx, "285", "3047", 3, 0, 100), mine.getSubject()) == -1);
        assertEquals(last, chats.getAdapter().getCount());
    }

    @Test
    public void startProgramChatRoomOpensTheProgrammesRoom() throws Exception {
        iCouchApp.getInstance().startProgramChatRoom(host, "285", "3047", "room-3047", "Evening Show");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProgHome.class.getName(), started.getComponent().getClassName());
        ProgHome room = open(ProgHome.class, started);

        assertEquals("Evening Show", room.getSupportActionBar().getTitle());
        ListView chats = (ListView) room.findViewById(R.id.lv_chat);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getCount() > 0);
        ArrayList held = ChatRoomApi.getMessages(ctx, "285", "3047", 3, 0, 30);
        assertEquals(held.size(), chats.getAdapter().getCount());
        assertEquals(((Message) held.get(0)).getCaption(), ((Message) chats.getAdapter().getItem(0)).getCaption());
    }

    @Test
    public void aGuestsChatWaitsForRegistrationAndIsPostedOnReturn() throws Exception {
        AppHome home = open(AppHome.class, new Intent(ctx, AppHome.class));
        ((ViewPager) home.findViewById(R.id.vp_app_home)).setCurrentItem(1);
        ListView chats = (ListView) home.findViewById(R.id.lv_chat);
        until(() -> chats.getAdapter() != null && chats.getAdapter().getCount() > 0);
        int before = ChatRoomApi.getMessages(ctx, "285", "3047", 3, 0, 100).size();

        ((EditText) home.findViewById(R.id.edit_message)).setText("Let me in");
        home.findViewById(R.id.fl_send_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(RegisterHome.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, ChatRoomApi.getMessages(ctx, "285", "3047", 3, 0, 100).size());

        register("9876500076", "Tara");
        opened.get(0).pause().stop().restart().start().resume();
        until(() -> ChatRoomApi.getMessages(ctx, "285", "3047", 3, 0, 100).size() == before + 1);
    }

    @Test
    public void theTabBadgeCapsAtItsMaximumAndBackReturnsToTheFirstTab() throws Exception {
        AppHome home = open(AppHome.class, new Intent(ctx, AppHome.class));
        TextView badge = (TextView) home.getSupportActionBar().getTabAt(1).getCustomView()
                .findViewById(R.id.txt_notification);
        home.setTabNewCount(1, 12, 10);
        assertEquals("10+", badge.getText().toString());
        home.setTabNewCount(1, 3, 10);
        assertEquals("3", badge.getText().toString());
        home.setTabNewCount(1, 0, 10);
        assertEquals(View.GONE, badge.getVisibility());

        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_app_home);
        pager.setCurrentItem(1);
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private ListView timelineOf(AppHome home) throws Exception {
        ListView feeds = (ListView) home.findViewById(R.id.lv_timeline_feeds);
        until(() -> feeds.getAdapter() != null && feeds.getAdapter().getCount() > 0);
        return feeds;
    }

    private static int position(ListView feeds, String feedId) {
        for (int i = 0; i < feeds.getAdapter().getCount(); i++) {
            if (feedId.equals(((TimelineFeed) feeds.getAdapter().getItem(i)).getFeedId())) return i;
        }
        throw new AssertionError("no feed " + feedId);
    }

    private View openReplies(AppHome home, ListView feeds) {
        feeds.getAdapter().getView(0, null, feeds).findViewById(R.id.rl_feed_reply).performClick();
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentByTag("dialogTagTimelineReplies").getView();
    }

    /** The feed as the server now holds it for the stored user. */
    private JSONObject serverFeed(String feedId) throws Exception {
        JSONArray data = new JSONObject(Util.fetchResponse("http://service.example/web_api/api_timeline.aspx"
                + "?key=YOUR_APP_KEY&actid=1&storeid=1&pageoffset=0&pagesize=25&token="
                + Util.getUserToken(ctx))).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (feedId.equals(data.getJSONObject(i).getString("FeedId"))) return data.getJSONObject(i);
        }
        throw new AssertionError("no feed " + feedId);
    }

    /** The option the server holds as the stored user's answer to a quiz or poll ("0": none). */
    private String serverAnswer(String quizId) throws Exception {
        return new JSONObject(Util.fetchResponse("http://service.example/web_api/api_quiz.aspx"
                + "?key=YOUR_APP_KEY&actid=2&quizid=" + quizId + "&scheduleid=&token=" + Util.getUserToken(ctx)))
                .getJSONArray("data").getJSONObject(0).getString("AnswerId");
    }

    /** A user registered with the server, stored as RegisterTask stores one. */
    private void register(String mobile, String name) {
        RegisterApi.getVerificationCode(ctx, mobile);
        FeedItem user = RegisterApi.registerUser(ctx, mobile, name, name.toLowerCase() + "@mail.example", "");
        prefs.edit().putString("user_token", user.getTitle()).putString("user_token_old", user.getBody())
                .putString("user_name", name).commit();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private static String tabText(ActionBar bar, int index) {
        return ((TextView) bar.getTabAt(index).getCustomView().findViewById(R.id.txt_tab)).getText().toString();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
