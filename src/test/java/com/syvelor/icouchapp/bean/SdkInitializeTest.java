package com.syvelor.icouchapp.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.ChatApiServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializeTest {

    @Test
    public void initializeStoresTheConfigUnderTheFixedKeyAndLoadsTheAppMasters() throws Exception {
        ChatApiServer.startOnce();
        // the singleton outlives the test's application within one sandbox
        Field instance = iCouchApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context ctx = RuntimeEnvironment.getApplication();
        iCouchApp.getInstance().initialize(ctx, "Bribedex", "host-key", "7", "flurry-id", "285", "3047");

        SharedPreferences prefs = ctx.getSharedPreferences("iCouchAppSDKSharedPref", 0);
        // the key the host passes is replaced by the SDK's own before it is stored
        assertEquals("YOUR_APP_KEY", prefs.getString("spAppKey", null));
        assertEquals("7", prefs.getString("spAppStoreId", null));
        assertEquals("3047", prefs.getString("spChatScheduleId", null));
        assertEquals("Bribedex/Bribedex Images", prefs.getString("spMediaDirImage", null));
        assertEquals("Shared from the Bribedex app", prefs.getString("spStrSharePopup", null));

        // the masters request goes to the chat back end; its answer lands in the preferences
        for (int i = 0; i < 200 && prefs.getString("appwarpApiKey", null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("loopback-warp-key", prefs.getString("appwarpApiKey", null));
        assertEquals("http://portal.example/app", prefs.getString("bitlyUrl", null));
        assertEquals(2, prefs.getInt("chatSettignsType", 0));
        assertEquals("Sign up to chat, like and vote.", prefs.getString("msgRegisterText", null));
    }
}
