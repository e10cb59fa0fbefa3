/*
 * Full-screen activity that shows one chat image, read from the "image" intent extra, with a close
 * button that finishes it. A relative image path gets the image host prefix and a width query
 * equal to the screen width, while full http or https links load as given; a blank value or a load
 * failure shows the default chat image. Setup failures are only logged, and each start logs a
 * Flurry page event.
 */
package com.syvelor.icouchapp;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.model.UrlImageViewHelper;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

@SuppressWarnings("deprecation")
public class ZoomImageViewActivity extends TrackedActivity implements View.OnClickListener {

	private final String TAG = "ZoomImageViewActivity::";
	private String image;
	private String reSizeFull;
	private int imgWidth, screenWidth;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_btn_close_zoom_activity:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zoom_image_activity_icouchapp);

		try {

			image = getIntent().getStringExtra("image");
			FrameLayout flBtnClose = (FrameLayout) findViewById(R.id.fl_btn_close_zoom_activity);
			flBtnClose.setOnClickListener(this);
			flBtnClose.requestFocus();

			screenWidth = Util.getScreenWidth(ZoomImageViewActivity.this);
			imgWidth = screenWidth;
			// On a 1080-pixel-wide screen this yields "?width=1080", which is appended only to
			// relative paths.
			reSizeFull = "?width=" + String.valueOf(imgWidth);
			Logger.debug(TAG, "Program Image url: http://images.example/"
					+ image + reSizeFull);

			ImageView imageView = (ImageView) findViewById(R.id.img_zoom);

			if (Util.isBlank(image)) {
				imageView.setImageResource(R.drawable.default_chat_img_icouchapp);
			} else {
				try {
					String strImageUrl = image;

					// relative image paths are resolved against the image host
					if (!image.contains("http://")
							&& !image.contains("https://")) {
						strImageUrl = "http://images.example/" + image
								+ reSizeFull;
					}

					// The default chat image is also passed to the helper as its default resource.
					UrlImageViewHelper.setUrlDrawable(imageView, strImageUrl,
							R.drawable.default_chat_img_icouchapp);
				} catch (Exception e) {
					// The fallback is itself guarded, so a second failure is only logged.
					try {
						imageView.setImageResource(R.drawable.default_chat_img_icouchapp);
						Logger.error(TAG, e);
					} catch (Exception e1) {
						Logger.error(TAG, e1);
					}
				}

			}

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.logEvent("ZoomImage Page");
	}
}
