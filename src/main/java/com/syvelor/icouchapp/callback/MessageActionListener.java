/*
 * Callbacks for zooming a Message image, opening a profile by user id, and liking.
 */
package com.syvelor.icouchapp.callback;

import android.view.View;

import com.syvelor.icouchapp.bean.Message;

public interface MessageActionListener {
    public void zoomImageInDialog(Message msg);

    public void showProfilePage(String userId);

    public void setLike(View view);
}
