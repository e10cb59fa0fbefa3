/*
 * Click handler that calls the page's setLike when a network is available; otherwise it resets the
 * like toggle to the message's getRead state and shows a no-internet toast.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class LikeClickListener implements View.OnClickListener {
    final ChatPage page;
    private final Message message;

    LikeClickListener(ChatPage page, Message message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (NetworkChecker.isNetworkAvailable(this.page)) {
            this.page.setLike();
        } else {
            this.page.tbLike.setChecked(this.message.getRead());
            Util.showNoInternetToast(this.page);
        }
    }
}
