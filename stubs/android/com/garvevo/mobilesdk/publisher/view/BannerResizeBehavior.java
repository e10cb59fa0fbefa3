package com.garvevo.mobilesdk.publisher.view;

/**
 * Stand-in for the ad SDK's resize behaviour the view answers to a resize, written from
 * ResizeStrategy. Without an answer (null) the type stays null and ResizeStrategy keeps the
 * validated one; the animation duration is 0.
 */
public class BannerResizeBehavior {

    private BannerResizeType resizeType;
    private long animationDuration;

    public BannerResizeBehavior(BannerResizeProperties answer) {
        this.resizeType = answer == null ? null : answer.getResizeType();
    }

    public BannerResizeType getResizeType() {
        return resizeType;
    }

    public void setResizeType(BannerResizeType resizeType) {
        this.resizeType = resizeType;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }
}
