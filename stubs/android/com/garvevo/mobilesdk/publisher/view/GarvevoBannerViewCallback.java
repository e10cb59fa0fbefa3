package com.garvevo.mobilesdk.publisher.view;

import com.garvevo.mobilesdk.publisher.ErrorCause;

/**
 * Stand-in for the ad SDK's banner callback, written from its callers (they extend it and
 * override every method). GarvevoBannerView calls onAdFailure.
 */
public abstract class GarvevoBannerViewCallback {

    public abstract void onAdLeave();

    public abstract void onAdFailure(ErrorCause cause);

    public abstract void onAdSuspend();

    public abstract void onAdSuccess();

    public abstract void onAdResume();
}
