/*
 * Dialog button handler that dismisses the dialog and then finishes RegisterWebView, closing the
 * web screen.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

class RegisterWebViewCloseListener implements DialogInterface.OnClickListener {
    
    final RegisterWebView view;

    RegisterWebViewCloseListener(RegisterWebView view){
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        view.finish();
    }
    
}
