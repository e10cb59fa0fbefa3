/*
 * Caches a grid cell's ImageView in the view's tag for reuse.
 */
package com.syvelor.icouchapp.timeline;

import android.widget.ImageView;

public class EmojiViewHolder {
	public ImageView imageView;
}
