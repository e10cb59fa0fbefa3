/*
 * Opens LikesPage for a message with three extras: the adapter's program id as ProgId, the message
 * sender as ScheduleId and the message subject as FeedId. It then hides the soft keyboard.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.LikesPage;
import com.syvelor.icouchapp.bean.Message;

class LikesClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    private final Message message;

    LikesClickListener(MessageAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The event is logged and the page opened without any network check, unlike the like and
        // video listeners.
        FlurryAgent.logEvent("Likes Click");
        Intent intent = new Intent(adapter.activity, LikesPage.class);
        intent.putExtra("ProgId", adapter.progId);
        intent.putExtra("ScheduleId", message.getSender());
        intent.putExtra("FeedId", message.getSubject());
        adapter.activity.startActivity(intent);
        adapter.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
}
