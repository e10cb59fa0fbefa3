package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;

/**
 * Stand-in for the ad SDK's inline resizer of a rich media view, written from ResizeStrategy. It
 * keeps the properties and changes no layout; closeResize gives the view's layout params back.
 */
public class InlineResizer {

    private final RichMediaView richMediaView;
    private ResizeProperties resizeProperties;

    public InlineResizer(RichMediaView richMediaView) {
        this.richMediaView = richMediaView;
    }

    public void setResizeProperties(ResizeProperties resizeProperties) {
        this.resizeProperties = resizeProperties;
    }

    public BannerResizeProperties validateResize() {
        return new BannerResizeProperties(BannerResizeType.INLINE);
    }

    public void resize() {
    }

    public ViewGroup.LayoutParams closeResize() {
        return richMediaView.getLayoutParams();
    }
}
