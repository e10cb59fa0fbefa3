/*
 * Click handler that flips the like toggle at once and then calls the page's setLike when a
 * network is available.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

class LikeToggleListener implements View.OnClickListener {
    final ChatPage page;
    private final Message message;

    LikeToggleListener(ChatPage page, Message message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The toggle is set to the opposite of getRead before the check; the offline branch below
        // sets it back to getRead.
        this.page.tbLike.setChecked(!this.message.getRead());
        if (NetworkChecker.isNetworkAvailable(this.page)) {
            this.page.setLike();
        } else {
            this.page.tbLike.setChecked(this.message.getRead());
            Util.showNoInternetToast(this.page);
        }
    }
}
