/*
 * On an avatar tap, opens the author's profile by passing Util.stripAfterDot of the reply's image
 * name to TimelineReplyAdapter.openProfile, which sends it as the userToken extra.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.util.Util;

class ReplyAvatarClickListener implements View.OnClickListener {
    final TimelineReplyAdapter adapter;
    private final ChatMessage reply;
    ReplyAvatarClickListener(TimelineReplyAdapter adapter, ChatMessage reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.openProfile(Util.stripAfterDot(reply.getImageName()));
    }
}
