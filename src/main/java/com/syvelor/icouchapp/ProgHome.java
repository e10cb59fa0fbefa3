package com.syvelor.icouchapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.syvelor.icouchapp.callback.TabCountListener;
import com.syvelor.icouchapp.timeline2.ChatRoomFragment;
import com.syvelor.icouchapp.util.Logger;

/**
 * One programme's chat room, opened by iCouchApp.startProgramChatRoom with the extras
 * chatProgId, chatScheduleId, chatRoomId and progTitle.
 */
public class ProgHome extends TrackedActivity implements TabCountListener {

	private static final String TAG = "ProgHome::";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.prog_home_icouchapp);
		try {
			String progId = getIntent().getStringExtra("chatProgId");
			String scheduleId = getIntent().getStringExtra("chatScheduleId");
			String roomId = getIntent().getStringExtra("chatRoomId");
			String progTitle = getIntent().getStringExtra("progTitle");

			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(progTitle);

			if (savedInstanceState == null) {
				// A programme's room is not the live chat room of the SDK home, so it checks in
				// under checkInChatRoom.
				ChatRoomFragment chatRoom = ChatRoomFragment.newInstance(progId, scheduleId,
						scheduleId, progTitle, roomId, false, scheduleId);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fl_prog_home, chatRoom).commit();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTabNewCount(int tabType, int count, int maxCount) {
		// The room is the only page here, so there is no tab to badge.
	}
}
