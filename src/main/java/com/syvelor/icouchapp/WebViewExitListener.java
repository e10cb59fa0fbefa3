/*
 * Dialog button handler that dismisses the dialog and then finishes the web view activity, leaving
 * that screen.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

class WebViewExitListener implements DialogInterface.OnClickListener {

    final WebViewActivity webViewActivity;

    WebViewExitListener(WebViewActivity webViewActivity){
        super();
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first removes the dialog window before its activity finishes.
        dialog.dismiss();
        webViewActivity.finish();
    }
}
