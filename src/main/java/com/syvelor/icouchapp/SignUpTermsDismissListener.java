/*
 * Closes the activity's dialogTC on click, and does nothing when that dialog is null or not
 * showing.
 */
package com.syvelor.icouchapp;

import android.view.View;

class SignUpTermsDismissListener implements View.OnClickListener {
    
    final SignUp activity;
    
    SignUpTermsDismissListener(SignUp activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if(activity.dialogTC != null && activity.dialogTC.isShowing()){
            activity.dialogTC.dismiss();
        }
    }
    
}
