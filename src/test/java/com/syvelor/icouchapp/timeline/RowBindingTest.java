package com.syvelor.icouchapp.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.api.TimelineApi;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.KeyValueStore;
import com.syvelor.icouchapp.callback.MessageActionListener;
import com.syvelor.icouchapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.ChatApiServer;

@RunWith(RobolectricTestRunner.class)
public class RowBindingTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    /** Records what the adapter asks its host to do. */
    private final KeyValueStore host = new KeyValueStore() {
        public long getLong(String key) { return 0; }
        public void saveEntry(int index, String key, String value) { calls.add("share " + index + " " + key); }
        public void saveArticle(Article article) { calls.add("result " + article.getTitle()); }
        public void showArticle(Article article, View rootView, View extra) { calls.add("answer " + article.getRank()); }
        public void putInt(String key, int value) { calls.add("rate " + key + " " + value); }
        public void putLong(String key, long value) { }
        public void putString2(String key, String value) { calls.add("quiz " + key + " " + value); }
        public void putPair(String key, String value) { calls.add("feedback " + key + " " + value); }
        public void putRecord(String key, String label, int value, int index, String timestamp, String description) {
            calls.add("replies " + key + " " + label + " " + value + " " + index + " " + timestamp + " " + description);
        }
        public void putBoolean(String key, boolean value) { calls.add("like " + key + " " + value); }
        public void remove(String key) { calls.add("likers " + key); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        ChatApiServer.startOnce();
    }

    /** A page of the timeline, fetched and parsed as TimelineFeedsFragment does. */
    private static ArrayList<TimelineFeed> timeline() throws Exception {
        return TimelineApi.parseFeeds(new JSONObject(Util.fetchResponse("http://service.example/web_api/api_timeline.aspx"
                + "?key=YOUR_APP_KEY&token=-1&actid=1&storeid=1&pageoffset=0&pagesize=25")));
    }

    private static TimelineFeed feed(String id) throws Exception {
        return TimelineApi.findFeed(timeline(), id);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        iCouchApp.getInstance().initialize(activity.getApplicationContext(), "Bribedex", "key", "1", "flurry", "285", "3047");
    }

    private View bind(TimelineFeed feed) throws Exception {
        List<TimelineFeed> feeds = new ArrayList<TimelineFeed>();
        feeds.add(feed);
        TimelineFeedAdapter adapter = new TimelineFeedAdapter(activity, host, feeds, 1, true);
        return adapter.getView(0, null, new FrameLayout(activity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTimelineRowShowsItsFeedAndAsksAGuestToRegisterBeforeALike() throws Exception {
        View row = bind(feed("701"));
        assertEquals("Evening Show", text(row, R.id.txt_user));
        assertEquals("Tonight at 9: the finale.", text(row, R.id.txt_description));
        assertEquals(View.GONE, row.findViewById(R.id.txt_like_count).getVisibility());

        row.findViewById(R.id.rl_feed_share).performClick();
        row.findViewById(R.id.rl_feed_reply).performClick();
        assertEquals("share 1 Tonight at 9: the finale.", calls.get(0));
        assertEquals("replies 701 Comment 1 0 Evening Show 285", calls.get(1));

        // liking needs a registered user: without a token the registration screen opens instead
        row.findViewById(R.id.tb_like).performClick();
        assertEquals(RegisterHome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, calls.size());
    }

    @Test
    public void aQuizRowAsksForItsQuizThenShowsQuestionAndOptions() throws Exception {
        TimelineFeed feed = feed("704");
        bind(feed);
        assertEquals("quiz 704 801", calls.get(0));

        // the quiz as TimelineFeedsFragment fetches it for putString2
        JSONArray quiz = new JSONObject(Util.fetchResponse("http://service.example/web_api/api_quiz.aspx"
                + "?key=YOUR_APP_KEY&actid=2&token=-1&quizid=801&scheduleid=")).getJSONArray("data");
        Article article = ChatRoomApi.parseQuiz(quiz.getJSONObject(0));
        feed.setQuiz(article);
        View row = bind(feed);
        assertEquals("Who hosts the show?", text(row, R.id.txt_description));
        assertEquals("Asha", text(row, R.id.rb_option_1));
        assertEquals("Vikram", text(row, R.id.rb_option_2));
        assertEquals(View.GONE, row.findViewById(R.id.rb_option_3).getVisibility());
    }

    @Test
    public void aChatRowShowsSenderTextAndCounts() throws Exception {
        Message message = ChatRoomApi.parseMessage(new JSONObject("{ScheduleId:'3047',FeedId:'f1',MediaType:'0',Name:'Bob',"
                + "Image:'',Message:'Great episode',DateTime:'01 Jan, 10:00AM',MediaUrl:'',LikeCount:'3',ReplyCount:'1',"
                + "IsLike:'1',Me:'0',IsSpam:'0',IsFlag:'0'}"));
        List<Message> messages = new ArrayList<Message>();
        messages.add(message);
        MessageAdapter adapter = new MessageAdapter(activity, (MessageActionListener) null, messages, 1, 300, 100, 40, "285");
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Bob", text(row, R.id.txt_other_user));
        assertEquals("Great episode", text(row, R.id.txt_other_message));
        assertEquals("3 likes", text(row, R.id.txt_other_like_count));
        assertEquals("1 reply", text(row, R.id.txt_other_reply_count));
        assertTrue(((android.widget.ToggleButton) row.findViewById(R.id.tb_other_like)).isChecked());
        assertEquals(View.GONE, row.findViewById(R.id.rl_other_image).getVisibility());
    }
}
