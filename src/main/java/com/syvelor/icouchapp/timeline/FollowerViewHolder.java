/*
 * Holds one follower row's widgets in the row's tag so FollowerAdapter rebinds them without
 * repeated lookups.
 */
package com.syvelor.icouchapp.timeline;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvelor.icouchapp.model.RoundedImageView;

class FollowerViewHolder {
	protected RoundedImageView avatar;
	protected TextView nameText;
	protected Button mentionButton;
	protected RelativeLayout rowLayout;
}
