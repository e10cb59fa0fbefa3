/*
 * Click handler that flips the like toggle at once and then calls the page's setLike when a
 * network is available.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class LikeButtonListener implements View.OnClickListener {
    final ChatPage page;
    private final Message message;

    LikeButtonListener(ChatPage page, Message message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        this.page.tbLike.setChecked(!this.message.getRead());
        if (NetworkChecker.isNetworkAvailable(this.page)) {
            this.page.setLike();
        } else {
            // With no network the toggle is set back to the message's getRead state and a
            // no-internet toast is shown, undoing the flip above.
            this.page.tbLike.setChecked(this.message.getRead());
            Util.showNoInternetToast(this.page);
        }
    }
}
