/*
 * OK-button handler for the page-error alert; onClick does nothing, so a press only closes the
 * alert through AlertDialog's default dismissal.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

class RegisterWebViewErrorClickListener implements DialogInterface.OnClickListener {
    final RegisterWebViewClient parent;
    RegisterWebViewErrorClickListener(RegisterWebViewClient parent){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
