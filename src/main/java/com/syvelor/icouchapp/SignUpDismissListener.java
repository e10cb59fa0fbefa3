/*
 * Button handler for SignUp's dialogs whose only action is to dismiss the dialog that was clicked.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

class SignUpDismissListener implements DialogInterface.OnClickListener {
    
    final SignUp activity;
    
    SignUpDismissListener(SignUp activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); 
    }
    
}
