/*
 * Handles the close icon for QuizPopupFragment. It dismisses the dialog and then finishes the
 * hosting activity, so closing the popup also ends the screen behind it. Any exception or Error is
 * logged, not propagated.
 */
package com.syvelor.icouchapp.timeline2;

import android.app.Dialog;
import android.view.View;

import com.syvelor.icouchapp.util.Logger;

class DismissClickListener implements View.OnClickListener {

    final QuizPopupFragment fragment;

    DismissClickListener(QuizPopupFragment quizpopupfragment) {
        fragment = quizpopupfragment;
    }

    @Override
    public void onClick(View view) {
        try {
            Dialog dialog = fragment.getDialog();
            dialog.dismiss();
            fragment.activity.finish();
        } catch (Exception ex) {
            Logger.error("DialogFragmentQuiz::", ex);
        } catch (Error ex) {
            Logger.error("DialogFragmentQuiz::", ex);
        }
    }
}
