/*
 * NetworkImageView that fades each bitmap it is given in from transparent over 300 ms. Volley's
 * NetworkImageView passes loaded bitmaps through setImageBitmap, so overriding it here gives every
 * delivered image the fade without changing how loading works.
 */
package com.syvelor.icouchapp.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class NetworkImageViewFadeIn extends NetworkImageView {
    public NetworkImageViewFadeIn(Context context) {
        super(context);
    }

    public NetworkImageViewFadeIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageViewFadeIn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Layer 0 is transparent and layer 1 the bitmap, built with the view's resources so
        // density scaling matches; startTransition(300) crossfades from layer 0 to layer 1 over
        // 300 ms.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(getContext().getResources(), bm)
        });
        setImageDrawable(td);
        td.startTransition(300);
    }

}
