/*
 * Click flow for a notification video. It checks the network and requires a non-blank URL. It then
 * starts a TrackingTask for the feed id, fires the Norvonia event when the preference is on, and
 * derives the path and type from the URL. After that it opens GarveVoVideoActivity and reports the
 * popup click through the owner.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.GarveVoVideoActivity;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

/**
 * Handles a tap on a notification video by picking a player type from the URL and opening
 * GarveVoVideoActivity with it.
 */
class VideoClickListener implements View.OnClickListener {
	private final String videoUrl;
	final NotificationDialogFragment owner;
	
	VideoClickListener(NotificationDialogFragment owner, String videoUrl) {
		this.owner = owner;
		this.videoUrl = videoUrl;
	}
	@Override
	public void onClick(View v) {
		try {
			// With no network only a toast is shown. With a blank URL the tap does nothing at all,
			// with no tracking.
			if (NetworkChecker.isNetworkAvailable(owner.activity)) {
				if (!Util.isBlank(videoUrl)) {
					new TrackingTask(owner).execute(owner.notification.getFeedId());
					// The preference defaults to false, so the extra event is sent only when it
					// was explicitly stored as true.
					if (owner.prefs.getBoolean("isEventTrackingNorvonia",
								false)) {
						owner.trackNorvoNiaEvent(owner.notification.getFeedId());
					}
					
					// "y=" is tested before "u=", so a URL that contains both markers gets type 2.
					// For example, "watch?y=abc" yields the path "abc".
					if (videoUrl.contains("y=")) {
						FlurryAgent.logEvent("NotificationVideo Youtube Click");
						// substring keeps everything after the first "y=", including any later
						// query parameters. "y=abc&t=5" gives "abc&t=5".
						String videoPath = videoUrl
								.substring(videoUrl.indexOf("y=")
										+ "y=".length());
						Intent intent = new Intent(owner.activity, GarveVoVideoActivity.class);
						intent.putExtra("videoPath", videoPath);
						intent.putExtra("videoType", 2);
						intent.putExtra("FeedId",owner.notification.getFeedId());
						owner.activity.startActivity(intent);

					} else if (videoUrl.contains("u=")) {
						FlurryAgent.logEvent("NotificationVideo Native Click");
						String videoPath = videoUrl
								.substring(videoUrl.indexOf("u=")
										+ "u=".length());
						Intent intent = new Intent(owner.activity, GarveVoVideoActivity.class);
						intent.putExtra("videoPath", videoPath);
						intent.putExtra("videoType", 1);
						intent.putExtra("FeedId",owner.notification.getFeedId());
						owner.activity.startActivity(intent);
					}
					else{
						FlurryAgent.logEvent("NotificationVideo Youtube Click");
						Intent intent = new Intent(owner.activity, GarveVoVideoActivity.class);
						intent.putExtra("videoPath", videoUrl);
						intent.putExtra("videoType", 2);
						intent.putExtra("FeedId",owner.notification.getFeedId());
						owner.activity.startActivity(intent);
					}
					// Reached after each of the three branches, once startActivity has returned
					// without throwing.
					owner.trackPopupClick();
				}
			} else {
				Util.showNoInternetToast(owner.activity);
			}
		} catch (Exception e) {
			Logger.error("DialogFragmentNotification::", e);
		} catch (Error e) {
			Logger.error("DialogFragmentNotification::", e);
		}
		
	}
}
