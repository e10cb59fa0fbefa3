package com.syvelor.icouchapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvelor.icouchapp.bean.FeedItem;
import com.syvelor.icouchapp.bean.Message;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.ChatApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatBackEndJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ChatApiServer.startOnce();
    }

    @Test
    public void aVerifiedUserRegistersPostsAChatAndFindsItLikedInTheRoom() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ctx.getSharedPreferences("iCouchAppSDKSharedPref", 0);
        // the key iCouchApp.initialize stores
        prefs.edit().putString("spAppKey", "YOUR_APP_KEY").commit();

        assertEquals(4, RegisterApi.getVerificationCode(ctx, "9876543210").length());
        FeedItem user = RegisterApi.registerUser(ctx, "9876543210", "Asha", "asha@mail.example", "");
        // as RegisterTask stores the registered user
        prefs.edit().putString("user_token", user.getTitle()).putString("user_token_old", user.getBody()).commit();

        Message sent = ChatRoomApi.postMessage(ctx, "3047", new Message("Hello room"), 1, 2);
        assertTrue(ChatRoomApi.submitLike(ctx, "3047", sent.getSubject(), "1").contains("\"LikeCount\":\"1\""));

        ArrayList chats = ChatRoomApi.getMessages(ctx, "285", "3047", 3, 0, 30);
        Message last = (Message) chats.get(chats.size() - 1);
        assertEquals(sent.getSubject(), last.getSubject());
        assertEquals("Hello room", last.getCaption());
        assertTrue(last.getStarred());
        assertTrue(last.getRead());
        assertEquals(1, last.getCreatedTime());
    }
}
