package com.garvevo.mobilesdk.publisher.view.internal;

import android.content.Context;
import android.view.View;

import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;

/**
 * Stand-in for the ad SDK's rich media ad view, written from ResizeStrategy. It shows nothing
 * and runs no script; it gives no answer to a resize (null), so the validated type is kept.
 */
public class RichMediaView extends View {

    public RichMediaView(Context context) {
        super(context);
    }

    public BannerResizeProperties notifyWillResize(BannerResizeProperties properties) {
        return null;
    }

    public void injectJavaScriptIntoWebView(String javaScript) {
    }
}
