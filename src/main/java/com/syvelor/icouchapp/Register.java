package com.syvelor.icouchapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

import java.util.Timer;

/**
 * Registration by mobile number: the server sends back a verification code, the user types it in,
 * and once it matches, name, email and an optional photo register the user.
 */
public class Register extends TrackedActivity implements View.OnClickListener {

    SharedPreferences sharedPref;
    String imgPath = "";
    ProgressDialog mProgressDialog;
    View rlVerifyCode, rlEnterMobile, rlResendCode, llUserDetails;
    boolean showResend = false;
    Runnable resendRunnable;
    Handler resendHandler;
    ImageView imgUser;
    Bitmap bitmapUserImg;
    Dialog dialogTC;
    int second = 60;
    String strSecs = "";
    Button btnResendCode;
    private Timer resendTimer;
    private EditText editMobile, editCode, editName, editEmail;
    private CheckBox cbTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_icouchapp);
        try {
            sharedPref = getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.txt_please_wait));
            mProgressDialog.setCancelable(false);
            rlEnterMobile = findViewById(R.id.rl_enter_mobile);
            rlVerifyCode = findViewById(R.id.rl_verify_code);
            rlResendCode = findViewById(R.id.rl_resend_code);
            llUserDetails = findViewById(R.id.ll_user_details);
            editMobile = (EditText) findViewById(R.id.edit_mobile);
            editCode = (EditText) findViewById(R.id.edit_verify_code);
            editName = (EditText) findViewById(R.id.edit_register_name);
            editEmail = (EditText) findViewById(R.id.edit_register_email);
            cbTerms = (CheckBox) findViewById(R.id.cb_register_terms);
            imgUser = (ImageView) findViewById(R.id.img_register_user);
            imgUser.setOnClickListener(this);
            btnResendCode = (Button) findViewById(R.id.btn_resend_code);
            btnResendCode.setOnClickListener(this);
            findViewById(R.id.btn_send_code).setOnClickListener(this);
            findViewById(R.id.btn_verify).setOnClickListener(this);
            findViewById(R.id.txt_register_terms).setOnClickListener(this);
            findViewById(R.id.btn_register).setOnClickListener(this);
        } catch (Exception e) {
            Logger.error("Register::", e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_send_code) {
                String mobile = editMobile.getText().toString().trim();
                if (!Util.isBlank(mobile)) {
                    requestCode(mobile);
                }
            } else if (id == R.id.btn_resend_code) {
                if (second <= 0) {
                    rlResendCode.setVisibility(View.GONE);
                    requestCode(sharedPref.getString("user_mobile", ""));
                }
            } else if (id == R.id.btn_verify) {
                verifyCode();
            } else if (id == R.id.img_register_user) {
                String[] items = new String[]{"Camera", "Gallery", "Remove photo"};
                new AlertDialog.Builder(this).setTitle("Select Option")
                        .setItems(items, new ImagePickerDialogListener(this)).show();
            } else if (id == R.id.txt_register_terms) {
                showTerms();
            } else if (id == R.id.btn_register) {
                register();
            }
        } catch (Exception e) {
            Logger.error("Register::", e);
        }
    }

    private void requestCode(String mobile) {
        if (NetworkChecker.isNetworkAvailable(this)) {
            new RegisterTask(this).execute(new String[]{"addMobile", mobile});
        } else {
            Util.showNoInternetToast(this);
        }
    }

    /**
     * The typed code must equal the one the server returned for this number.
     */
    private void verifyCode() {
        String typed = editCode.getText().toString().trim();
        String expected = sharedPref.getString("mobile_verify_code", "");
        if (!Util.isBlank(typed) && typed.equals(expected)) {
            showResend = false;
            if (resendHandler != null && resendRunnable != null) {
                resendHandler.removeCallbacks(resendRunnable);
            }
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            rlVerifyCode.setVisibility(View.GONE);
            llUserDetails.setVisibility(View.VISIBLE);
        } else {
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.txt_wrong_code))
                    .setPositiveButton("OK", new RegisterDismissDialogListener(this)).show();
        }
    }

    private void showTerms() {
        dialogTC = new Dialog(this);
        dialogTC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTC.setContentView(R.layout.dialog_terms_icouchapp);
        dialogTC.findViewById(R.id.btn_terms_read).setOnClickListener(new OpenTermsListener(this));
        dialogTC.findViewById(R.id.btn_terms_ok).setOnClickListener(new DismissTermsListener(this));
        dialogTC.show();
    }

    private void register() {
        String name = editName.getText().toString().trim();
        if (Util.isBlank(name)) {
            Util.showToast(this, getResources().getString(R.string.txt_enter_name));
        } else if (!cbTerms.isChecked()) {
            Util.showToast(this, getResources().getString(R.string.txt_accept_terms));
        } else if (!NetworkChecker.isNetworkAvailable(this)) {
            Util.showNoInternetToast(this);
        } else {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("user_name", name);
            editor.putString("user_email", editText(editEmail));
            editor.commit();
            new RegisterTask(this).execute(new String[]{"register"});
        }
    }

    private static String editText(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * Counts the resend button down once a second.
     */
    void startTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new Timer();
        resendTimer.schedule(new ResendTimerTask(this, resendTimer), 0, 1000);
    }

    /**
     * Sends the device's push id and the app version for the new user.
     */
    void initializeUserDetails() {
        String regId = sharedPref.getString("GCMRegIdPhone", "");
        if (!Util.isBlank(regId)) {
            new UserDetailsTask(this).execute("SetRegId", regId);
        }
        new UserDetailsTask(this).execute("SetAppVersion", Util.getAppVersion(getApplicationContext()));
    }

    /**
     * The file of the photo the camera (request 1888) or the gallery (request 1) gave back, or null.
     * SignUp picks its photo the same way.
     */
    static String pickedImagePath(Context context, int requestCode, Intent data) {
        if (requestCode == 1888) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri uri = Util.insertImageUri(context, photo);
            return uri != null ? Util.getRealPathFromUri(context, uri) : null;
        } else if (requestCode == 1 && data.getData() != null) {
            return Util.getRealPathFromUri(context, data.getData());
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            String path = Register.pickedImagePath(this, requestCode, data);
            if (!Util.isBlank(path)) {
                imgPath = path;
                bitmapUserImg = Util.loadBitmapForUpload(imgPath);
                if (bitmapUserImg != null) {
                    imgUser.setImageBitmap(bitmapUserImg);
                }
            }
        } catch (Exception e) {
            Logger.error("Register::", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showResend = false;
        if (resendHandler != null && resendRunnable != null) {
            resendHandler.removeCallbacks(resendRunnable);
        }
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }
}
