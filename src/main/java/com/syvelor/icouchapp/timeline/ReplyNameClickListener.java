/*
 * Does the same as the avatar listener for a tap on the author's name: Util.stripAfterDot of the
 * reply's image name goes to TimelineReplyAdapter.openProfile as the profile token.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.util.Util;

class ReplyNameClickListener implements View.OnClickListener {
    private final ChatMessage reply;
    final TimelineReplyAdapter adapter;
    ReplyNameClickListener(TimelineReplyAdapter adapter, ChatMessage reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.openProfile(Util.stripAfterDot(reply.getImageName()));
    }
}
