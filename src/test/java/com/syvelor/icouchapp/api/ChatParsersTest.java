package com.syvelor.icouchapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.syvelor.icouchapp.bean.AppNotification;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.TimelineFeed;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatParsersTest {

    static Object throughParcel(Parcelable item, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Object copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void timelineFeedsSplitTheirUrlAndHeaderPartsAndSurviveAParcel() throws Exception {
        JSONObject json = new JSONObject("{data:["
                + "{FeedId:'11',FeedType:'1',MediaType:'2',ProId:'7',ProName:'News &amp; Views',ProImage:'img/p.jpg',Header:'',"
                + "Description:'Hello',Url:'',DateTime:'Mon, 10:00',Likes:'3',Replies:'1',IsLike:'0'},"
                + "{FeedId:'12',FeedType:'4',MediaType:'0',ProId:'7',ProName:'News',Header:'Title#$URL:Sub',Description:'',"
                + "Url:'http://link.example/a#$URL:img/l.jpg',DateTime:'',Likes:'5',Replies:'2',IsLike:'1'},"
                + "{FeedId:'13',FeedType:'5',MediaType:'1',Header:'3',Description:'Buy now#$URL:Go',Url:'http://ad.example/x'}]}");
        ArrayList<TimelineFeed> feeds = TimelineApi.parseFeeds(json);
        assertEquals(3, feeds.size());

        TimelineFeed text = feeds.get(0);
        assertEquals(1, text.getFeedType());
        assertEquals(2, text.getActivityType());
        assertEquals("News & Views", text.getProgramName());
        assertEquals("Hello", text.getDescription());
        assertEquals(3, text.getLikeCount());

        TimelineFeed link = feeds.get(1);
        assertEquals("Title", link.getTitle());
        assertEquals("Sub", link.getSubtitle());
        assertEquals("http://link.example/a", link.getMediaUrl());
        assertEquals("img/l.jpg", link.getLinkImage());
        assertTrue(link.isLiked());
        assertEquals(2, link.getCommentCount());

        // an ad's header is its ad type; a sponsored post (3) takes title and button from the description
        TimelineFeed ad = feeds.get(2);
        assertEquals(3, ad.getAdType());
        assertEquals("Buy now", ad.getTitle());
        assertEquals("Go", ad.getSubtitle());
        assertEquals("", ad.getDescription());
        assertSame(link, TimelineApi.findFeed(feeds, "12"));
        assertNull(TimelineApi.findFeed(feeds, ""));

        link.setReplied(true);
        TimelineFeed copy = (TimelineFeed) throughParcel(link, TimelineFeed.CREATOR);
        assertEquals("12", copy.getFeedId());
        assertEquals("Sub", copy.getSubtitle());
        assertEquals(5, copy.getLikeCount());
        assertTrue(copy.isLiked());
        assertTrue(copy.isFeedbackSubmitted());

        ChatMessage reply = TimelineApi.parseMessage(new JSONObject(
                "{FeedId:'12',UserId:'u1',Name:'Ann&#39;s',Image:'u1.jpg',Message:'Nice',DateTime:'10:05'}"));
        assertEquals("Ann's", reply.getName());
        assertEquals("u1.jpg", reply.getImageName());
        assertEquals("Nice", reply.getMessage());
        assertEquals("10:05", reply.getTime());
    }

    @Test
    public void chatMessagesSplitLinksAndQuizzesKeepTheirAnswer() throws Exception {
        JSONObject chats = new JSONObject("{data:["
                + "{ScheduleId:'s1',FeedId:'f1',MediaType:'0',Name:'Bob',Image:'b.jpg',Message:'pic',DateTime:'d',"
                + "MediaUrl:'img/feed/f1.jpg',LikeCount:'4',ReplyCount:'2',IsLike:'1',Me:'0',IsSpam:'0',IsFlag:'0'},"
                + "{FeedId:'f2',MediaType:'103',Name:'Cy',Message:'',DateTime:'d',MediaUrl:'see this#$URL:y=abc',"
                + "LikeCount:'0',IsLike:'0',Me:'1',IsSpam:'0',IsFlag:'0'}]}");
        ArrayList list = ChatRoomApi.parseMessages(chats, "3047", "285");
        assertEquals(2, list.size());

        Message image = (Message) list.get(0);
        assertEquals(2, image.getType());
        assertEquals("f1", image.getSubject());
        assertEquals("3047", image.getSender());
        assertEquals("285", image.getContent());
        assertEquals(4, image.getCreatedTime());
        assertEquals(2, image.getUpdatedTime());
        assertTrue(image.getRead());

        Message link = (Message) list.get(1);
        assertEquals(103, link.getType());
        assertEquals("see this", link.getAddress());
        assertEquals("y=abc", link.getSummary());
        assertTrue(link.getStarred());

        link.setHeader("text1");
        Message copy = (Message) throughParcel(link, Message.CREATOR);
        assertEquals("see this", copy.getAddress());
        assertEquals("y=abc", copy.getSummary());
        assertEquals("text1", copy.getHeader());

        Article quiz = ChatRoomApi.parseQuiz(new JSONObject("{QuizId:'q1',ScheduleId:'s1',Question:'Who?',"
                + "Option1:'A',Option2:'B',Option3:'',Option4:'',Name:'Show',AnswerId:'2',Type:'1',QuizPlayCount:'9'}"));
        assertEquals("Who?", quiz.getAuthor());
        assertEquals("A", quiz.getImageUrl());
        assertTrue(quiz.getFeatured());
        assertEquals(2, quiz.getRank());
        assertEquals(1, quiz.getViews());
        assertEquals(9, quiz.getTimestamp());

        Article open = ChatRoomApi.parseQuiz(new JSONObject("{QuizId:'q2',ScheduleId:'s1',Question:'Q',"
                + "Option1:'A',Option2:'B',Option3:'',Option4:'',AnswerId:'0',Type:'2'}"));
        assertFalse(open.getFeatured());
        assertEquals(0, open.getRank());
        assertNull(ChatRoomApi.parseQuiz(new JSONObject("{QuizId:'q3'}")));
    }

    @Test
    public void onlyAVideoNotificationSplitsItsUrlFromTheMessage() throws Exception {
        AppNotification video = NotificationParser.parseNotification(new JSONObject(
                "{NotId:'n1',FeedType:'3',Description:'Watch#$URL:y=abc',Header:'Play'}"));
        assertEquals(3, video.getType());
        assertEquals("Watch", video.getMessage());
        assertEquals("y=abc", video.getUrl());
        assertEquals("Play", video.getSubTitle());
        assertEquals("n1", video.getFeedId());

        AppNotification text = NotificationParser.parseNotification(new JSONObject(
                "{NotId:'n2',FeedType:'1',Description:'Hi#$URL:x',Url:'http://portal.example/p'}"));
        assertEquals("Hi#$URL:x", text.getMessage());
        assertEquals("http://portal.example/p", text.getUrl());
        assertNull(NotificationParser.parseNotification(null));

        AppNotification copy = (AppNotification) throughParcel(video, AppNotification.CREATOR);
        assertEquals("Watch", copy.getMessage());
        assertEquals("y=abc", copy.getLink());
    }

    @Test
    public void theMastersResponseIsStoredUnderTheKeysTheSdkReads() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppConfigSaver.saveAppConfig(ctx, new JSONObject("{app:[{PostType:'0',DeviceId:'dev',UserVersion:'1.0',"
                + "AppVersion:'2.0',Message:'Update',Critical:'1',AppwrapApiKey:'ak',AppwrapSecretKey:'sk',BitlyUrl:'http://b.example',"
                + "FacebookAppId:'rtmp://live',FacebookAdvertismentAppId:'and=unit/1#$URL:type=2',FlurryAppId:'',"
                + "AppLogo:'video_alias',TwitterConsumerKey:' '}],"
                + "message:[{Type:'3',Popup:'no'},{Type:'12',Popup:'Join &amp; chat'}]}"));
        SharedPreferences prefs = ctx.getSharedPreferences("iCouchAppSDKSharedPref", 0);
        assertEquals(2, prefs.getInt("chatSettignsType", 0));
        assertEquals("dev", prefs.getString("GCMRegIdServer", null));
        assertTrue(prefs.getBoolean("isAppUpdateMandatory", false));
        assertEquals("ak", prefs.getString("appwarpApiKey", null));
        assertEquals("rtmp://live", prefs.getString("liveStreamUrl", null));
        assertEquals("unit/1", prefs.getString("bottomPageAdBannerId", null));
        assertEquals(2, prefs.getInt("bottomPageAdBannerType", 0));
        assertTrue(prefs.getBoolean("isAdBannerEnabledPage", false));
        assertFalse(prefs.getBoolean("isAdBannerEnabledPopup", true));
        assertEquals("video_alias", prefs.getString("garveVoAliasVideoPrograms", null));
        assertTrue(prefs.getBoolean("isVideoAdEnabled", false));
        assertFalse(prefs.getBoolean("isInterstitialAdEnabled", true));
        assertEquals("Join & chat", prefs.getString("msgRegisterText", null));

        // a broken "app" block keeps the earlier settings; the messages are still read
        AppConfigSaver.saveAppConfig(ctx, new JSONObject("{app:'x',message:[{Type:'12',Popup:'Sign up'}]}"));
        assertEquals("unit/1", prefs.getString("bottomPageAdBannerId", null));
        assertEquals("Sign up", prefs.getString("msgRegisterText", null));
    }
}
