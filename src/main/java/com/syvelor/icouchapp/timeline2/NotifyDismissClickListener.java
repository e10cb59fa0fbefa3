/*
 * Click handler that dismisses the timeline dialog and then finishes the hosting activity. Both
 * Exception and Error are caught and logged.
 */
package com.syvelor.icouchapp.timeline2;

import android.view.View;

import com.syvelor.icouchapp.util.Logger;

class NotifyDismissClickListener implements View.OnClickListener {
	final NotifyTimelineDialog owner;
	
	NotifyDismissClickListener(NotifyTimelineDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		try {
			owner.getDialog().dismiss();
			// The activity finishes only if dismiss returned normally.
			owner.activity.finish();
		} catch (Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		} catch (Error e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}		
	}
}
