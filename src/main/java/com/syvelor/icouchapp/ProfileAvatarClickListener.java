/*
 * Click handler that opens the profile page of the current user, reading the user token through
 * the shared ChatPage activity.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.syvelor.icouchapp.util.Util;

class ProfileAvatarClickListener implements View.OnClickListener {
    final ChatPage page;

    ProfileAvatarClickListener(ChatPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.showProfilePage(Util.getUserToken(ChatPage.activity));
    }
}
