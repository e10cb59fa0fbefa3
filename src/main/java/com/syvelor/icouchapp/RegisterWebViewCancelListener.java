/*
 * Dismisses the ProgressDialog given at construction whenever the dialog this listener is attached
 * to is cancelled, for example by the back key.
 */
package com.syvelor.icouchapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class RegisterWebViewCancelListener implements DialogInterface.OnCancelListener {

    final RegisterWebView view;
    private final ProgressDialog progressDialog;

    RegisterWebViewCancelListener(RegisterWebView view, ProgressDialog progressDialog){
        this.view = view;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }
    
}
