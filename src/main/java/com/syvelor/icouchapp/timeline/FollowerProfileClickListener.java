/*
 * Click handler for a follower's avatar; like the name handler, it sends the Contact's getPhone()
 * value to FollowerAdapter.openProfile.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Contact;

class FollowerProfileClickListener implements View.OnClickListener {
	final FollowerAdapter adapter;
	private final Contact follower;

	FollowerProfileClickListener(FollowerAdapter adapter, Contact follower) {
		this.adapter = adapter;
		this.follower = follower;
	}

	@Override
	public void onClick(View view) {
		this.adapter.openProfile(this.follower.getPhone());
	}
}
