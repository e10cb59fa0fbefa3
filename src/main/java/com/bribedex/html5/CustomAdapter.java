/*
 * Adapts a list of Spotlight items into article_list_item rows for a list view. Each row shows the
 * title, the category label coloured by its value, and a thumbnail fetched through
 * DrawableManager. Recycled rows reuse a ViewHolder kept in the view's tag, so the sub-views are
 * looked up once per inflated row.
 */
package com.bribedex.html5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribedex.model.Spotlight;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<Spotlight> {
	Context context;
	DrawableManager dwm;

	public CustomAdapter(Context context, int resourceId,
			List<Spotlight> items) {
		super(context, resourceId, items);
		this.context = context;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		dwm = new DrawableManager((Activity) context);
	}

	/*private view holder class*/
	private class ViewHolder {
		TextView txtTitle;
		TextView txtDesc;
		ImageView imageView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Spotlight rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated only when no recycled view is given; a recycled view already
		// carries its holder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.article_list_item, null);
			holder = new ViewHolder();
			holder.txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_listTitle);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.thumbIcon);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtTitle.setText(rowItem.getTitle());
		// Matching ignores case, so "buzz" and "BUZZ" both get the orange label.
		if (rowItem.getCategory().equalsIgnoreCase("BLOG")) {
			holder.txtDesc.setTextColor(Color.parseColor("#2db200"));
		} else if (rowItem.getCategory().equalsIgnoreCase("BUZZ")) {
			holder.txtDesc.setTextColor(Color.parseColor("#ff9326"));
		} else if (rowItem.getCategory().equalsIgnoreCase("VIDEO")) {
			holder.txtDesc.setTextColor(Color.parseColor("#00d8d8"));
		}
		holder.txtDesc.setText(rowItem.getCategory());
		// Thumbnails are fetched on another thread only for non-empty URLs containing "http".
		if (rowItem.getImage() != null && rowItem.getImage().length() > 0
				&& rowItem.getImage().contains("http")) {
			dwm.fetchDrawableOnThread(rowItem.getImage(), holder.imageView);
		}

		return convertView;
	}
}
