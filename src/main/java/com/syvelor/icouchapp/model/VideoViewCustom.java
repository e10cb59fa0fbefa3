/*
 * VideoView whose setDimensions records a width and height and passes them straight to
 * setMeasuredDimension.
 */
package com.syvelor.icouchapp.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewCustom extends VideoView {

    private int width = 0;
    private int height = 0;

    public VideoViewCustom(Context context) {
        super(context);
    }

    public VideoViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDimensions (int w, int h) {
        this.height = h;
        this.width = w;
        // Applies the size immediately, outside onMeasure; both fields stay 0 until this is
        // called.
        setMeasuredDimension(width, height);
    }

}
