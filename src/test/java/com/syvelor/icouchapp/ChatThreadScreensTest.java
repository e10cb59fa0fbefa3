package com.syvelor.icouchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.model.EditTextEmoji;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatThreadScreensTest {

    private static final String SCHEDULE = "3047";
    private SharedPreferences prefs;
    private Application app;

    @Before
    public void setUp() throws Exception {
        prefs = ChatScreensSetup.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent thread(Message parent) {
        return new Intent().putExtra("ScheduleId", SCHEDULE).putExtra("ProgId", "285")
                .putExtra("com.syvelor.icouchapp.Message", parent).putExtra("isChatReply", false);
    }

    @Test
    public void aThreadListsItsRepliesAndPostsOne() throws Exception {
        ChatScreensSetup.register("5550201", "Anil");
        Message parent = ChatRoomApi.postMessage(app, SCHEDULE, new Message("Who wins tonight?"), 1, 2);
        Message first = new Message("The home side");
        first.setSubject(parent.getSubject());
        ChatRoomApi.postMessageJson(app, SCHEDULE, first, 1, 2);

        final ChatPage page = Robolectric.buildActivity(ChatPage.class, thread(parent)).setup().get();
        Await.until("the replies", () -> !page.loading && ChatPage.arrMessages.size() == 1);
        assertEquals("The home side", ChatPage.arrMessages.get(0).getCaption());

        page.editMessage.setText("The visitors");
        page.findViewById(R.id.fl_chat_page_send).performClick();
        Await.until("the posted reply", () -> ChatPage.arrMessages.size() == 2);
        assertEquals("The visitors", ChatPage.arrMessages.get(1).getCaption());
        assertEquals("1 reply", page.txtReplyCount.getText().toString());
        List replies = ChatRoomApi.getMessageReplies(app, SCHEDULE, parent.getSubject(), 0, 20);
        assertEquals(2, replies.size());
    }

    @Test
    public void theLikersOfAMessageAreListedAndCanBeMentioned() throws Exception {
        ChatScreensSetup.register("5550202", "Bela");
        Message parent = ChatRoomApi.postMessage(app, SCHEDULE, new Message("Great goal"), 1, 2);
        final ChatPage page = Robolectric.buildActivity(ChatPage.class, thread(parent)).setup().get();
        page.tbLike.performClick();
        assertEquals("1 like", page.txtLikeCount.getText().toString());
        ChatScreensSetup.register("5550203", "Chitra");
        ChatRoomApi.submitLike(app, SCHEDULE, parent.getSubject(), "1");

        page.txtLikeCount.performClick();
        Intent likes = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(LikesPage.class.getName(), likes.getComponent().getClassName());
        final LikesPage likesPage = Robolectric.buildActivity(LikesPage.class, likes).setup().get();
        Await.until("the likers", () -> !likesPage.loading && likesPage.arrFollowers.size() == 2);
        assertEquals(View.VISIBLE, likesPage.lvFollowers.getVisibility());

        ListView list = likesPage.lvFollowers;
        View row = list.getAdapter().getView(0, null, list);
        if (!"Bela".equals(((TextView) row.findViewById(R.id.txt_other_follower_name)).getText().toString())) {
            row = list.getAdapter().getView(1, null, list);
        }
        assertEquals("Bela", ((TextView) row.findViewById(R.id.txt_other_follower_name)).getText().toString());
        row.findViewById(R.id.btn_other_mention).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, LikesPage.rlSendLayout.getVisibility());
        assertTrue(LikesPage.editMessage.getText().toString().contains("@Bela"));
        assertEquals(1, LikesPage.mapMentionsTokens.size());
    }

    @Test
    public void aPhotoWithItsCaptionIsPostedToTheChat() throws Exception {
        ChatScreensSetup.register("5550204", "Dev");
        File photo = new File(app.getCacheDir(), "IMG_test.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent().putExtra("ImagePath", photo.getAbsolutePath()).putExtra("ScheduleId", SCHEDULE)
                .putExtra("ProgId", "285").putExtra("ImageType", 2);
        final CaptureImage page = Robolectric.buildActivity(CaptureImage.class, intent).setup().get();
        ((EditTextEmoji) page.findViewById(R.id.edit_capture_caption)).setText("Our seats");
        page.findViewById(R.id.btn_capture_send).performClick();
        Await.until("the post", () -> page.isFinishing());

        Message posted = null;
        for (Object o : ChatRoomApi.getMessages(app, "", SCHEDULE, 3, 0, 30)) {
            if ("Our seats".equals(((Message) o).getCaption())) posted = (Message) o;
        }
        assertNotNull(posted);
        assertEquals(2, posted.getType());
    }
}
