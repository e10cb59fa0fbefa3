/*
 * Google Mobile Ads listener for the timeline dialog's banner. It records the load result in the
 * owner's bannerShown flag and then has the owner show or hide the layout given at construction.
 * The other ad events only produce log lines.
 */
package com.syvelor.icouchapp.timeline2;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.syvelor.icouchapp.util.Logger;

class TimelineAdListener extends AdListener {
	private final RelativeLayout layout;
	final NotifyTimelineDialog owner;
	
	TimelineAdListener(NotifyTimelineDialog owner, RelativeLayout layout) {
		super();
		this.owner = owner;
		this.layout = layout;
	}
	
	@Override
	public void onAdClosed() {
		Logger.debug("DialogFragmentNotifyTimeline::", "onAdClosed");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The flag is cleared first, so it is already false when hideAdBanner runs at the end.
		owner.bannerShown = false;
		Logger.debug("DialogFragmentNotifyTimeline::", "onAdFailedToLoad");
		// Codes outside these four get no detail line, but the layout is hidden for any failure.
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			Logger.debug("DialogFragmentNotifyTimeline::", "error code: internal error");
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			Logger.debug("DialogFragmentNotifyTimeline::", "error code: invalid request");
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			Logger.debug("DialogFragmentNotifyTimeline::", "error code: network error");
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			Logger.debug("DialogFragmentNotifyTimeline::", "error code: no fill");
			break;
		}
		
		owner.hideAdBanner(layout);
	}

	@Override
	public void onAdLeftApplication() {
		Logger.debug("DialogFragmentNotifyTimeline::", "onAdLeftApplication");
	}

	@Override
	public void onAdLoaded() {
		// bannerShown is set before showAdBanner, the same order as the notification dialog's ad
		// listener.
		owner.bannerShown = true;
		Logger.debug("DialogFragmentNotifyTimeline::", "onAdLoaded");
		owner.showAdBanner(layout);
	}

	@Override
	public void onAdOpened() {
		Logger.debug("DialogFragmentNotifyTimeline::", "onAdOpened");
	}

}
