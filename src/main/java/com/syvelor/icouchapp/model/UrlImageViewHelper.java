package com.syvelor.icouchapp.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Shows a remote image in an ImageView: from UrlImageCache when it is there, else the default
 * image until UrlImageCacheTask has downloaded it. Several views waiting for one url share one
 * download.
 */
public final class UrlImageViewHelper {

	static Hashtable<String, ArrayList<ImageView>> pendingDownloads = new Hashtable<String, ArrayList<ImageView>>();
	static Map<ImageView, String> pendingViews = new Hashtable<ImageView, String>();

	public static void setUrlDrawable(ImageView imageView, String url, int defaultResId) {
		Context context = imageView.getContext();
		Drawable placeholder = defaultResId != 0 ? context.getResources().getDrawable(defaultResId) : null;
		if (url == null || url.length() == 0) {
			pendingViews.remove(imageView);
			imageView.setImageDrawable(placeholder);
			return;
		}
		UrlImageCache cache = UrlImageCache.getInstance();
		Drawable cached = (Drawable) cache.get(url);
		if (cached != null) {
			pendingViews.remove(imageView);
			imageView.setImageDrawable(cached);
			return;
		}
		imageView.setImageDrawable(placeholder);
		pendingViews.put(imageView, url);
		ArrayList<ImageView> views = pendingDownloads.get(url);
		if (views != null) {
			views.add(imageView);
			return;
		}
		views = new ArrayList<ImageView>();
		views.add(imageView);
		pendingDownloads.put(url, views);
		String fileName = url.hashCode() + ".urlimage";
		new UrlImageCacheTask(url, context.getApplicationContext(), fileName, placeholder, cache, views).execute();
	}

	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = input.read(buffer)) != -1) {
			output.write(buffer, 0, read);
		}
	}

	public static BitmapDrawable loadDrawableFromStream(Context context, InputStream stream) {
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
