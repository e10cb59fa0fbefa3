/*
 * Hides both the emoji section and the soft keyboard of the capture screen when the attached view
 * is touched, without consuming the touch.
 */
package com.syvelor.icouchapp;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvelor.icouchapp.util.Logger;

class KeyboardHideTouchListener implements View.OnTouchListener {

    final CaptureImage captureImage;
    private final Activity activity;

    KeyboardHideTouchListener(CaptureImage captureImage, Activity activity) {
        this.captureImage = captureImage;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The emoji section is hidden before the keyboard step, so it closes even when hiding the
        // keyboard fails.
        captureImage.setEmojiSectionVisibility(false);
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view in the window has focus. The resulting
            // exception is caught and logged, and the touch still passes through.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Logger.error("CaptureImage", e);
        }
        return false;
    }
}
