/*
 * Feeds a grid with one image cell per emoji, resolving drawable resource ids once in the
 * constructor and reusing inflated cells through EmojiViewHolder tags. Only the length of the
 * names array matters: entry i shows the drawable named by the prefix plus i+1.
 */
package com.syvelor.icouchapp.timeline;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvelor.icouchapp.R;

public class EmojiGridAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	private String[] emojiNames = null ;
	private String emojiPrefix = "";
	private Integer[] resourceIds = null;



	public EmojiGridAdapter(Activity activity, String[] emojiNames, String emojiPrefix) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.emojiNames = emojiNames ;
		this.emojiPrefix = emojiPrefix ;
		this.resourceIds = new Integer[emojiNames.length];
		loadResourceIds();
	}

	private void loadResourceIds() {
		for(int i=0; i<emojiNames.length; i++){
			// Numbering starts at 1: with prefix "emoji_", index 0 looks up "emoji_1" and index 4
			// looks up "emoji_5".
			String drawaleResourceName = emojiPrefix + (i+1) ;//from 1 to n
			int resId = activity.getResources().getIdentifier(drawaleResourceName, "drawable", activity.getApplicationContext().getPackageName());
			resourceIds[i] = resId;
		}

	}

	@Override
	public int getCount() {
		return resourceIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiViewHolder holder;
		// A cell is inflated only when the grid has none to recycle, and its holder saves
		// repeating findViewById.
		if (convertView == null) {
			holder = new EmojiViewHolder();
			convertView = inflater.inflate(
					R.layout.emojis_grid_item_icouchapp, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (EmojiViewHolder) convertView.getTag();
		}
		holder.imageView.setImageResource(resourceIds[position]);
		return convertView;
	}

}
