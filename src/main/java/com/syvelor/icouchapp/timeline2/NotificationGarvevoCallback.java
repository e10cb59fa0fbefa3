/*
 * Garvevo banner results for the notification dialog. Success shows the layout and only then sets
 * adBannerVisible. Failure logs the cause and hides the layout but leaves the flag as it was.
 * Leave, suspend and resume are empty, so they change nothing.
 */
package com.syvelor.icouchapp.timeline2;

import android.widget.RelativeLayout;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.syvelor.icouchapp.util.Logger;

/**
 * Garvevo banner callback for the notification dialog that shows or hides the given layout on the
 * ad result.
 */
class NotificationGarvevoCallback extends GarvevoBannerViewCallback {
	private final RelativeLayout layout;
	final NotificationDialogFragment owner;

	NotificationGarvevoCallback(NotificationDialogFragment owner,
			RelativeLayout layout) {
		super();
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public void onAdLeave() {
	}

	@Override
	public void onAdFailure(ErrorCause cause) {
		// A null cause or an exception thrown by hideAdBanner is caught and logged, so it doesn't
		// reach the SDK.
		try {
			Logger.debug("DialogFragmentNotification::",
					"Garvevo onAdFailure: " + cause.toString());
			owner.hideAdBanner(layout);
		} catch (final Exception e) {
			Logger.error("DialogFragmentNotification::", e);
		}
	}

	@Override
	public void onAdSuspend() {
	}

	@Override
	public void onAdSuccess() {
		try {
			Logger.debug("DialogFragmentNotification::", "Garvevo onAdSuccess");
			owner.showAdBanner(layout);
			// If showAdBanner throws, this line is skipped and the flag keeps its previous value.
			owner.adBannerVisible = true;
		} catch (final Exception e) {
			Logger.error("DialogFragmentNotification::", e);
		}
	}

	@Override
	public void onAdResume() {
	}
}
