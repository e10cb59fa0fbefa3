/*
 * Dialog button handler that dismisses the dialog and, for button index 0, asks the chat page to
 * delete the message at the stored list position, passing the message's sender and subject as its
 * identifiers.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;

import com.syvelor.icouchapp.bean.Message;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChatPage page;
    private final int position;
    private final Message message;

    DeleteConfirmListener(ChatPage page, int position, Message message) {
        this.page = page;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any index other than 0 only closes the dialog.
        switch (which) {
        case 0:
            this.page.delete(this.position, this.message.getSender(), this.message.getSubject());
        default:
        }
    }
}
