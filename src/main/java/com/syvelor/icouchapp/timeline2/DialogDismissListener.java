/*
 * Click handler that dismisses the NotificationDialogFragment's dialog and then finishes its
 * activity. Any Exception or Error, such as one from a null dialog or activity, is caught and
 * logged.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.syvelor.icouchapp.util.Logger;

class DialogDismissListener implements View.OnClickListener {
    final NotificationDialogFragment dialog;

    DialogDismissListener(NotificationDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.getDialog().dismiss();
            dialog.activity.finish();
        } catch(Exception e) {
            Logger.error("DialogFragmentNotification::", e);
        } catch(Error e) {
            Logger.error("DialogFragmentNotification::", e);
        }
    }
}
