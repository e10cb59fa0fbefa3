package com.garvevo.mobilesdk.publisher.view;

/**
 * Stand-in for the ad SDK's banner resize types, as ResizeStrategy uses them.
 */
public enum BannerResizeType {
    INLINE,
    OVERLAY
}
