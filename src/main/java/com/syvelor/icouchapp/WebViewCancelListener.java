/*
 * When a dialog is cancelled, for example with the back key, dismisses the progress dialog that
 * was passed in at construction.
 */
package com.syvelor.icouchapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class WebViewCancelListener implements DialogInterface.OnCancelListener {

    final WebViewActivity webViewActivity;
    private final ProgressDialog progressDialog;

    WebViewCancelListener(WebViewActivity webViewActivity, ProgressDialog progressDialog){
        super();
        this.webViewActivity = webViewActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The progress dialog passed in at construction is the one dismissed, not the dialog given
        // to this callback.
        progressDialog.dismiss();
    }
}
