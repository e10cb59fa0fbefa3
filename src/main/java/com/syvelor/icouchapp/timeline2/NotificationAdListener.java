/*
 * Google Mobile Ads listener for the notification dialog's banner. A load result records
 * visibility in the owner's adBannerVisible flag and then asks the owner to show or hide the
 * layout given at construction. Closed, opened and left-application events are only logged. One
 * instance is tied to one container layout.
 */
package com.syvelor.icouchapp.timeline2;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.syvelor.icouchapp.util.Logger;

class NotificationAdListener extends AdListener {
	private final RelativeLayout layout;
	final NotificationDialogFragment owner;
	
	NotificationAdListener(NotificationDialogFragment owner, RelativeLayout layout) {
		super();
		this.owner = owner;
		this.layout = layout;
	}
	
	@Override
	public void onAdClosed() {
		Logger.debug("DialogFragmentNotification::", "onAdClosed");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The flag is cleared before anything else, so it already reads false by the time
		// hideAdBanner runs below.
		owner.adBannerVisible = false;
		Logger.debug("DialogFragmentNotification::", "onAdFailedToLoad");
		// Only four codes get an extra log line; any other code skips the switch silently. The
		// banner is still hidden for every failure code.
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			Logger.debug("DialogFragmentNotification::", "error code: internal error");
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			Logger.debug("DialogFragmentNotification::", "error code: invalid request");
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			Logger.debug("DialogFragmentNotification::", "error code: network error");
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			Logger.debug("DialogFragmentNotification::", "error code: no fill");
			break;
		}
		
		owner.hideAdBanner(layout);
	}

	@Override
	public void onAdLeftApplication() {
		Logger.debug("DialogFragmentNotification::", "onAdLeftApplication");
	}

	@Override
	public void onAdLoaded() {
		// The flag is set before showing, the reverse of the Garvevo callback's order.
		owner.adBannerVisible = true;
		Logger.debug("DialogFragmentNotification::", "onAdLoaded");
		// Showing runs only after the flag is set, so code that reads adBannerVisible during the
		// show sees true.
		owner.showAdBanner(layout);
	}

	@Override
	public void onAdOpened() {
		Logger.debug("DialogFragmentNotification::", "onAdOpened");
	}

}
