package com.garvevo.mobilesdk.publisher.model.internal;

/**
 * Stand-in for the ad SDK's resize request of a rich media ad, written from ResizeStrategy: it
 * only keeps the values set.
 */
public class ResizeProperties {

    public enum ClosePosition {
        TOP_RIGHT
    }

    private int offsetX;
    private int offsetY;
    private int width;
    private int height;
    private ClosePosition customClosePosition;
    private boolean allowOffscreen;
    private long animationDuration;

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ClosePosition getCustomClosePosition() {
        return customClosePosition;
    }

    public void setCustomClosePosition(ClosePosition customClosePosition) {
        this.customClosePosition = customClosePosition;
    }

    public void setAllowOffscrean(boolean allowOffscreen) {
        this.allowOffscreen = allowOffscreen;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }
}
