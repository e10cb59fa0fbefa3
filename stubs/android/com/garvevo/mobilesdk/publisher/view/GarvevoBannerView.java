package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;

/**
 * Stand-in for the ad SDK's banner view, written from its callers. It shows nothing: load()
 * reports a failure (no ad network to connect to) to the callback on the main thread, so the
 * caller hides the banner's container. stop() cancels a pending report.
 */
public class GarvevoBannerView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GarvevoAdConfiguration adConfiguration;
    private GarvevoBannerViewCallback viewCallback;

    private final Runnable reportNoAd = new Runnable() {
        @Override
        public void run() {
            if (viewCallback != null) {
                viewCallback.onAdFailure(ErrorCause.NETWORK_CONNECTION);
            }
        }
    };

    public GarvevoBannerView(Context context) {
        super(context);
    }

    public void setAdConfiguration(GarvevoAdConfiguration adConfiguration) {
        this.adConfiguration = adConfiguration;
    }

    public void setViewCallback(GarvevoBannerViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void load() {
        handler.removeCallbacks(reportNoAd);
        handler.post(reportNoAd);
    }

    public void stop() {
        handler.removeCallbacks(reportNoAd);
    }
}
