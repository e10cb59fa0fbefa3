/*
 * Click handler for a follower's name that opens that follower's profile through
 * FollowerAdapter.openProfile, passing the Contact's getPhone() value as the id.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.Contact;

class FollowerNameClickListener implements View.OnClickListener {
	final FollowerAdapter adapter;
	private final Contact follower;

	FollowerNameClickListener(FollowerAdapter adapter, Contact follower) {
		this.adapter = adapter;
		this.follower = follower;
	}

	@Override
	public void onClick(View view) {
		this.adapter.openProfile(this.follower.getPhone());
	}
}
