package com.syvelor.icouchapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.syvelor.icouchapp.bean.PushSettings;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

/**
 * The user's push notification settings (updates, timeline, all); saving sends them to the server
 * and keeps them once it accepts.
 */
public class Settings extends TrackedActivity implements View.OnClickListener {

    ProgressDialog mProgressDialog;
    PushSettings pushSettings;
    SharedPreferences sharedPref;
    private CheckBox cbUpdates, cbTimeline, cbAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_icouchapp);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getResources().getString(R.string.title_settings));
            }
            sharedPref = getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.txt_please_wait));
            mProgressDialog.setCancelable(false);
            cbUpdates = (CheckBox) findViewById(R.id.cb_push_updates);
            cbTimeline = (CheckBox) findViewById(R.id.cb_push_timeline);
            cbAll = (CheckBox) findViewById(R.id.cb_push_all);
            cbUpdates.setChecked(sharedPref.getBoolean("pushSettingsUpdate", true));
            cbTimeline.setChecked(sharedPref.getBoolean("pushSettingsTimeline", true));
            cbAll.setChecked(sharedPref.getBoolean("pushSettingsAll", true));
            findViewById(R.id.btn_save_settings).setOnClickListener(this);
        } catch (Exception e) {
            Logger.error("HomeSettings::", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (Util.isBlank(Util.getUserToken(this))) {
            startActivity(new Intent(this, RegisterHome.class));
        } else if (!NetworkChecker.isNetworkAvailable(this)) {
            Util.showNoInternetToast(this);
        } else {
            pushSettings = new PushSettings(cbUpdates.isChecked(), cbTimeline.isChecked(), cbAll.isChecked());
            new PushSettingsTask(this).execute("setPushSettings");
        }
    }
}
