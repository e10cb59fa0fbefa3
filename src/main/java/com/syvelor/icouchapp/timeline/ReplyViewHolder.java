/*
 * Keeps the five views of one reply row, so TimelineReplyAdapter.getView finds them once per
 * inflated row and reuses them after that.
 */
package com.syvelor.icouchapp.timeline;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvelor.icouchapp.model.RoundedImageView;

class ReplyViewHolder {
    protected RoundedImageView avatar;
    protected TextView name;
    protected TextView message;
    protected TextView time;
    protected RelativeLayout replyLayout;
}
