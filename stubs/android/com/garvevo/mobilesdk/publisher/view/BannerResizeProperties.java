package com.garvevo.mobilesdk.publisher.view;

/**
 * Stand-in for the ad SDK's validated banner resize, written from ResizeStrategy.
 */
public class BannerResizeProperties {

    private final BannerResizeType resizeType;

    public BannerResizeProperties(BannerResizeType resizeType) {
        this.resizeType = resizeType;
    }

    public BannerResizeType getResizeType() {
        return resizeType;
    }
}
