/*
 * Click handler for the OK button of the web view error dialog; it takes no action, and the alert
 * dialog closes on its own after the click.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

class WebViewErrorDialogListener implements DialogInterface.OnClickListener {

    final WebViewClientImpl webViewClient;

    WebViewErrorDialogListener(WebViewClientImpl webViewClient){
        super();
        this.webViewClient = webViewClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
