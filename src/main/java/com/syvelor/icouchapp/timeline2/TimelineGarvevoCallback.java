/*
 * Garvevo banner results for the timeline dialog. On success the layout is shown first and
 * bannerShown is set after. On failure the cause is logged and the layout hidden, with the flag
 * left as it was. The leave, suspend and resume hooks are empty.
 */
package com.syvelor.icouchapp.timeline2;

import android.widget.RelativeLayout;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.syvelor.icouchapp.util.Logger;

/**
 * Garvevo banner callback for the timeline dialog that shows or hides the given layout.
 */
class TimelineGarvevoCallback extends GarvevoBannerViewCallback {
	private final RelativeLayout layout;
	final NotifyTimelineDialog owner;
	
	TimelineGarvevoCallback(NotifyTimelineDialog owner, RelativeLayout layout) {
		super();
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public void onAdLeave() {
	}

	@Override
	public void onAdFailure(ErrorCause cause) {
		// Exceptions from a null cause or from hideAdBanner are logged here rather than thrown
		// into the SDK.
		try {
			Logger.debug("DialogFragmentNotifyTimeline::", "Garvevo onAdFailure: " + cause.toString());
			owner.hideAdBanner(layout);
		} catch (final Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}
	}

	@Override
	public void onAdSuspend() {
	}

	@Override
	public void onAdSuccess() {
		try {
			Logger.debug("DialogFragmentNotifyTimeline::", "Garvevo onAdSuccess");
			owner.showAdBanner(layout);
			// Set only after showing succeeds; if showAdBanner throws, bannerShown stays
			// unchanged.
			owner.bannerShown = true;
		} catch (final Exception e) {
			Logger.error("DialogFragmentNotifyTimeline::", e);
		}
	}

	@Override
	public void onAdResume() {
	}

}
