/*
 * Touch listener that hides the soft keyboard for the activity's currently focused view on each
 * touch event.
 */
package com.syvelor.icouchapp.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {

    private final Activity activity;

    HideKeyboardOnTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                View currentFocus = activity.getCurrentFocus();
                // Without a focused view there is no window token to hide against, so nothing
                // happens.
                if (null != currentFocus) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            Logger.error("Util::", e);
        }
        // Returns false so the touch is not consumed and the view still gets its normal handling.
        return false;
    }
}
