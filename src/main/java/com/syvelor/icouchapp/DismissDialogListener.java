/*
 * Dialog button handler that only dismisses the dialog; it does nothing with the chat page it
 * holds.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChatPage page;

    DismissDialogListener(ChatPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
