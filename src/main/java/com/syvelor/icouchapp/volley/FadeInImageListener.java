/*
 * Volley image listener that fills an ImageView, fading in a received bitmap and showing the
 * default program image on an error or a missing bitmap. The view is held through a weak
 * reference, so the listener does not keep it alive, and each callback does nothing once the view
 * has been collected.
 */
package com.syvelor.icouchapp.volley;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syvelor.icouchapp.R;

import java.lang.ref.WeakReference;

public class FadeInImageListener implements ImageLoader.ImageListener {

	WeakReference imageViewRef;
	Context context;

    public FadeInImageListener(ImageView imageView,Context context) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.context = context;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if (imageViewRef.get() != null) {
			((ImageView) imageViewRef.get()).setImageResource(R.drawable.default_prog_img_icouchapp);
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
		if (imageViewRef.get() != null) {

            ImageView imageView = ((ImageView) imageViewRef.get());

            if (imageContainer.getBitmap() != null) {

                Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.load_image_fade_in);
                imageView.startAnimation(fadeIn);
                imageView.setImageBitmap(imageContainer.getBitmap());
            } else {
                imageView.setImageResource(R.drawable.default_prog_img_icouchapp);
            }
        }
	}

}
