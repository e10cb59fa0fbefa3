package com.syvelor.icouchapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationScreensTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = ChatScreensSetup.start();
    }

    @Test
    public void aMobileNumberRegistersOnlyWithTheCodeTheServerSent() throws Exception {
        final Register page = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) page.findViewById(R.id.edit_mobile)).setText("5550101");
        page.findViewById(R.id.btn_send_code).performClick();
        Await.until("the verification box", () -> page.rlVerifyCode.getVisibility() == View.VISIBLE);
        String code = prefs.getString("mobile_verify_code", "");
        assertFalse(Util.isBlank(code));
        assertEquals("5550101", ((TextView) page.findViewById(R.id.txt_mobile_to_verify)).getText().toString());

        ((EditText) page.findViewById(R.id.edit_verify_code)).setText(code + "1");
        page.findViewById(R.id.btn_verify).performClick();
        assertEquals(View.GONE, page.llUserDetails.getVisibility());
        assertEquals(page.getString(R.string.txt_wrong_code),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        ((EditText) page.findViewById(R.id.edit_verify_code)).setText(code);
        page.findViewById(R.id.btn_verify).performClick();
        assertEquals(View.VISIBLE, page.llUserDetails.getVisibility());
        ((EditText) page.findViewById(R.id.edit_register_name)).setText("Asha");
        ((EditText) page.findViewById(R.id.edit_register_email)).setText("asha@mail.example");
        page.findViewById(R.id.btn_register).performClick();
        assertEquals(page.getString(R.string.txt_accept_terms), ShadowToast.getTextOfLatestToast());
        ((CheckBox) page.findViewById(R.id.cb_register_terms)).setChecked(true);
        page.findViewById(R.id.btn_register).performClick();
        Await.until("the registration", () -> page.isFinishing());

        assertFalse(Util.isBlank(prefs.getString("user_token", "")));
        assertFalse(Util.isBlank(prefs.getString("user_token_old", "")));
        assertEquals("Asha", prefs.getString("user_name", ""));
    }

    @Test
    public void facebookSignInCompletesInSignUp() throws Exception {
        RegisterHome home = Robolectric.buildActivity(RegisterHome.class).setup().get();
        home.findViewById(R.id.btn_register_facebook).performClick();
        Await.until("the sign-up screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent signUpIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SignUp.class.getName(), signUpIntent.getComponent().getClassName());
        String fbId = prefs.getString("facebookUserId", "");
        assertFalse(Util.isBlank(fbId));
        assertFalse(Util.isBlank(prefs.getString("facebookAccessToken", "")));

        // the profile's picture (the stand-in's profile holds none): an image the chat server serves
        String picture = "http://images.example/img/feed/702.png";
        signUpIntent.putExtra("fbImage", picture);
        final SignUp signUp = Robolectric.buildActivity(SignUp.class, signUpIntent).setup().get();
        Await.until("the picture's download", () -> !Util.isBlank(signUp.imgPath));
        ((EditText) signUp.findViewById(R.id.edit_sign_up_name)).setText("Ravi");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        Await.until("the sign-up", () -> signUp.isFinishing());
        assertFalse(Util.isBlank(prefs.getString("user_token", "")));
        assertEquals("Ravi", prefs.getString("user_name", ""));
        assertTrue(home.isFinishing());
        assertArrayEquals(bytes(picture), bytes("http://images.example/img/profile/"
                + prefs.getString("user_image", "")));
    }

    @Test
    public void pushSettingsAreSavedOnceTheServerTakesThem() throws Exception {
        ChatScreensSetup.register("5550102", "Meera");
        final Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.cb_push_all)).setChecked(false);
        settings.findViewById(R.id.btn_save_settings).performClick();
        Await.until("the saved settings", () -> "Notification settings has been updated".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs.getBoolean("pushSettingsAll", true));
        assertTrue(prefs.getBoolean("pushSettingsUpdate", false));
    }

    @Test
    public void theOwnProfileShowsTheServersCountsAndRenames() throws Exception {
        ChatScreensSetup.register("5550103", "Kiran");
        Application app = RuntimeEnvironment.getApplication();
        ChatRoomApi.postMessage(app, "3047", new Message("Hello all"), 1, 2);
        String token = Util.getUserToken(app);
        Intent intent = new Intent().putExtra("userToken", token);
        final ProfilePage page = Robolectric.buildActivity(ProfilePage.class, intent).setup().get();
        final TextView name = (TextView) page.findViewById(R.id.txt_user_name);
        Await.until("the profile", () -> "Kiran".equals(name.getText().toString())
                && page.findViewById(R.id.progress_my_user_data).getVisibility() != View.VISIBLE);
        assertEquals("1", ((TextView) page.findViewById(R.id.txt_chat_count)).getText().toString());
        assertEquals(page.getString(R.string.user_activity_high), ((TextView) page.findViewById(R.id.txt_user_status)).getText().toString());

        page.findViewById(R.id.fl_edit_name).performClick();
        ((EditText) page.findViewById(R.id.edit_name)).setText("Kiran R");
        page.findViewById(R.id.fl_update_name).performClick();
        Await.until("the new name", () -> "Kiran R".equals(prefs.getString("user_name", "")));
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.rl_username_exist).getVisibility());
    }

    private static byte[] bytes(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
