package com.syvelor.icouchapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvelor.icouchapp.bean.iCouchApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import servers.ChatApiServer;

/** Starts the chat back-end replacement and the SDK, and registers users through Register. */
final class ChatScreensSetup {
    private ChatScreensSetup() {
    }

    static SharedPreferences start() throws Exception {
        ChatApiServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        iCouchApp.getInstance().initialize(app, "iCouch", "key", "1", "", "285", "3047");
        return app.getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
    }

    /** Types the number, the code the server sent back, then name and email, and registers. */
    static Register register(String mobile, String name) throws Exception {
        final Register page = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) page.findViewById(R.id.edit_mobile)).setText(mobile);
        page.findViewById(R.id.btn_send_code).performClick();
        Await.until("the verification box", () -> page.rlVerifyCode.getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.edit_verify_code)).setText(page.sharedPref.getString("mobile_verify_code", ""));
        page.findViewById(R.id.btn_verify).performClick();
        ((EditText) page.findViewById(R.id.edit_register_name)).setText(name);
        ((EditText) page.findViewById(R.id.edit_register_email)).setText(name.toLowerCase() + "@mail.example");
        ((CheckBox) page.findViewById(R.id.cb_register_terms)).setChecked(true);
        page.findViewById(R.id.btn_register).performClick();
        Await.until("the registration", () -> page.isFinishing());
        return page;
    }
}
