/*
 * Gives a touched view focus on press or release when it lacks focus. Returning false lets the
 * view still handle the touch itself, so scrolling and clicks keep working.
 */
package com.syvelor.icouchapp;

import android.view.MotionEvent;
import android.view.View;

class RegisterWebViewTouchListener implements View.OnTouchListener {
    
    final RegisterWebView view;
    
    RegisterWebViewTouchListener(RegisterWebView view){
        this.view = view;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_DOWN:
            if (!v.hasFocus()) {
                v.requestFocus();
                v.requestFocusFromTouch();
            }
            break;
        }
        return false;
    }
}
