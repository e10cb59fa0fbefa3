package com.syvelor.icouchapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

/**
 * The start of registration: sign in with Facebook (then SignUp completes it) or register a
 * mobile number (Register). Both finish this screen through finishActivity once a user exists.
 */
public class RegisterHome extends TrackedActivity implements View.OnClickListener {

    static final String TAG = "RegisterHome::";
    private static RegisterHome instance;

    ProgressDialog mProgressDialog;
    SimpleFacebook mSimpleFacebook;
    OnProfileListener onProfileListener;
    SharedPreferences sharedPref;

    static void finishActivity() {
        try {
            if (instance != null && !instance.isFinishing()) {
                instance.finish();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_home_icouchapp);
        instance = this;
        try {
            sharedPref = getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.txt_please_wait));
            mProgressDialog.setCancelable(true);
            onProfileListener = new RegisterHomeProfileListener(this);
            findViewById(R.id.btn_register_facebook).setOnClickListener(this);
            findViewById(R.id.btn_register_mobile).setOnClickListener(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSimpleFacebook != null) {
            mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_register_facebook) {
                if (NetworkChecker.isNetworkAvailable(this)) {
                    mProgressDialog.show();
                    mSimpleFacebook.login(new RegisterHomeLoginListener(this));
                } else {
                    Util.showNoInternetToast(this);
                }
            } else if (v.getId() == R.id.btn_register_mobile) {
                startActivity(new Intent(this, Register.class));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Keeps the Facebook id and access token for SignUp and opens it with the profile.
     */
    void connectViaFacebook(Session session, Profile profile) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (profile == null) {
                return;
            }
            GraphUser user = profile.getGraphObject();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("facebookUserId", user.getId());
            editor.putString("facebookAccessToken", session != null ? session.getAccessToken() : "");
            editor.commit();

            Intent intent = new Intent(this, SignUp.class);
            intent.putExtra("name", user.getName());
            intent.putExtra("username", user.getUsername());
            intent.putExtra("email", (String) user.getProperty("email"));
            intent.putExtra("fbId", user.getId());
            intent.putExtra("fbImage", (String) user.getProperty("picture"));
            intent.putExtra("fromFB", true);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
