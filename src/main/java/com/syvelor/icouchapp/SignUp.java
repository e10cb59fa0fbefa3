package com.syvelor.icouchapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

/**
 * Completes a Facebook sign-in: shows the Facebook name, email and picture, and on "Sign up"
 * registers the user with the server; the user's location is sent once it is known.
 */
public class SignUp extends TrackedActivity implements View.OnClickListener {

    SharedPreferences sharedPref;
    ProgressDialog mProgressDialog;
    TextView txtError;
    boolean fromFB = false;
    String imgPath = "";
    Bitmap bitmapUserImg;
    ImageView imgUser;
    Dialog dialogTC;
    double latitude, longitude;
    boolean isGeocodeSupport = false;
    LocationListener locationListener;
    private String username = "", fbId = "", fbImage = "";
    private EditText editName, editEmail;
    private CheckBox cbTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_icouchapp);
        try {
            sharedPref = getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.txt_please_wait));
            mProgressDialog.setCancelable(false);
            txtError = (TextView) findViewById(R.id.txt_sign_up_error);
            imgUser = (ImageView) findViewById(R.id.img_sign_up_user);
            imgUser.setOnClickListener(this);
            editName = (EditText) findViewById(R.id.edit_sign_up_name);
            editEmail = (EditText) findViewById(R.id.edit_sign_up_email);
            cbTerms = (CheckBox) findViewById(R.id.cb_sign_up_terms);
            findViewById(R.id.txt_sign_up_terms).setOnClickListener(this);
            findViewById(R.id.btn_sign_up).setOnClickListener(this);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                editName.setText(Util.nullToEmpty(extras.getString("name")));
                editEmail.setText(Util.nullToEmpty(extras.getString("email")));
                username = Util.nullToEmpty(extras.getString("username"));
                fbId = Util.nullToEmpty(extras.getString("fbId"));
                fbImage = Util.nullToEmpty(extras.getString("fbImage"));
                fromFB = extras.getBoolean("fromFB", false);
            }
            if (!Util.isBlank(fbImage)) {
                new SignUpImageDownloadTask(this).execute("DownloadImage", fbImage, Util.createMediaFilePath(this, 3));
            }
            isGeocodeSupport = Geocoder.isPresent();
            if (!sharedPref.getBoolean("isUserLocSaved", false)) {
                locationListener = new SignUpLocationListener(this);
                try {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                } catch (Exception e) {
                    Logger.error("SignUp::", e);
                }
            }
        } catch (Exception e) {
            Logger.error("SignUp::", e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_sign_up) {
                signUp();
            } else if (id == R.id.img_sign_up_user) {
                String[] items = new String[]{"Camera", "Gallery", "Remove photo"};
                new AlertDialog.Builder(this).setTitle("Select Option")
                        .setItems(items, new SignUpImagePickerListener(this)).show();
            } else if (id == R.id.txt_sign_up_terms) {
                dialogTC = new Dialog(this);
                dialogTC.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogTC.setContentView(R.layout.dialog_terms_icouchapp);
                dialogTC.findViewById(R.id.btn_terms_read).setOnClickListener(new SignUpTermsListener(this));
                dialogTC.findViewById(R.id.btn_terms_ok).setOnClickListener(new SignUpTermsDismissListener(this));
                dialogTC.show();
            }
        } catch (Exception e) {
            Logger.error("SignUp::", e);
        }
    }

    private void signUp() {
        String name = editName.getText().toString().trim();
        if (Util.isBlank(name)) {
            Util.showToast(this, getResources().getString(R.string.txt_enter_name));
        } else if (!cbTerms.isChecked()) {
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.txt_accept_terms))
                    .setPositiveButton("OK", new SignUpDismissListener(this)).show();
        } else if (!NetworkChecker.isNetworkAvailable(this)) {
            Util.showNoInternetToast(this);
        } else {
            new SignUpLoginTask(this).execute("LoginViaFB", name, username,
                    editEmail.getText().toString().trim(), fbId, imgPath);
        }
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
            Logger.error("SignUp::", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (locationListener != null) {
                ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            }
        } catch (Exception e) {
            Logger.error("SignUp::", e);
        }
    }
}
