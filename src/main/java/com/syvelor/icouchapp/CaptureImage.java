package com.syvelor.icouchapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.model.EditTextEmoji;
import com.syvelor.icouchapp.timeline.EmojiGridAdapter;
import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

import java.io.File;

/**
 * Shows a photo taken with the camera (ImageType 1) or picked from the gallery (2), lets the user
 * caption it and posts it to the chat of the schedule.
 */
public class CaptureImage extends TrackedActivity implements View.OnClickListener {

    ProgressDialog mProgressDialog;
    String progId = "";
    String scheduleId = "";
    SharedPreferences sharedPref;
    String imagePath = "";
    int imageType = 1;
    private EditTextEmoji editCaption;
    private View emojiSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_image_icouchapp);
        try {
            sharedPref = getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                imagePath = extras.getString("ImagePath", "");
                scheduleId = extras.getString("ScheduleId", "");
                progId = extras.getString("ProgId", "");
                imageType = extras.getInt("ImageType", 1);
            }
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.txt_please_wait));
            mProgressDialog.setCancelable(false);

            ImageView imgCapture = (ImageView) findViewById(R.id.img_capture);
            imgCapture.setOnTouchListener(new KeyboardHideTouchListener(this, this));
            Bitmap bitmap = Util.loadScaledBitmap(imagePath);
            if (bitmap != null) {
                imgCapture.setImageBitmap(bitmap);
            }
            editCaption = (EditTextEmoji) findViewById(R.id.edit_capture_caption);
            editCaption.setOnTouchListener(new EmojiHideTouchListener(this));
            emojiSection = findViewById(R.id.ll_capture_smileys);
            GridView gvSmileys = (GridView) findViewById(R.id.gv_capture_smileys);
            gvSmileys.setAdapter(new EmojiGridAdapter(this, EmojiCodes.SMILEYS, "s"));
            gvSmileys.setOnItemClickListener(new EmojiItemClickListener(this, editCaption));
            findViewById(R.id.fl_capture_smiley).setOnClickListener(this);
            findViewById(R.id.btn_capture_send).setOnClickListener(this);
        } catch (Exception e) {
            Logger.error("CaptureImage", e);
        }
    }

    void setEmojiSectionVisibility(boolean visible) {
        if (emojiSection != null) {
            emojiSection.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.fl_capture_smiley) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editCaption.getWindowToken(), 0);
                setEmojiSectionVisibility(emojiSection.getVisibility() != View.VISIBLE);
            } else if (v.getId() == R.id.btn_capture_send) {
                sendImage();
            }
        } catch (Exception e) {
            Logger.error("CaptureImage", e);
        }
    }

    /**
     * The message carries the caption, the local image path and the image's file name.
     */
    private void sendImage() {
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Util.showNoInternetToast(this);
        } else if (Util.isBlank(Util.getUserToken(this))) {
            startActivity(new Intent(this, RegisterHome.class));
        } else if (Util.isUserBlocked(this)) {
            Util.showBlockedMessage(this, "", "", true);
        } else {
            setEmojiSectionVisibility(false);
            Message message = new Message(editCaption.getText().toString().trim());
            message.setAddress(imagePath);
            message.setFooter(new File(imagePath).getName());
            new SendMessageTask(this).execute(new Message[]{message});
        }
    }
}
