/*
 * Mention button handler that passes LikesPage.mentionUser a tag built from the follower's last
 * name, plus the email cut by Util.stripAfterDot.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.LikesPage;
import com.syvelor.icouchapp.bean.Contact;
import com.syvelor.icouchapp.util.Util;

class MentionClickListener implements View.OnClickListener {
	final FollowerAdapter adapter;
	private final Contact follower;

	MentionClickListener(FollowerAdapter adapter, Contact follower) {
		this.adapter = adapter;
		this.follower = follower;
	}

	@Override
	public void onClick(View view) {
		// A last name of "Sam" gives "@Sam ", trailing space included.
		LikesPage.mentionUser(
				new StringBuilder("@").append(this.follower.getLastName())
						.append(" ").toString(),
				Util.stripAfterDot(this.follower.getEmail()));
	}
}
