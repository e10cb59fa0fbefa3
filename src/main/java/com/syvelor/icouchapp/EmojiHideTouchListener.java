/*
 * Hides the emoji section of the capture screen whenever the attached view is touched.
 */
package com.syvelor.icouchapp;

import android.view.MotionEvent;
import android.view.View;

class EmojiHideTouchListener implements View.OnTouchListener {

    final CaptureImage captureImage;

    EmojiHideTouchListener(CaptureImage captureImage) {
        this.captureImage = captureImage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        captureImage.setEmojiSectionVisibility(false);
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
