/*
 * Shows a list of strings as fixed-height rows, reusing each row and its holder once created.
 * getView inflates a row only when none is recycled and stores its layout and label in a holder
 * tag. On every call it then reads the holder back, resets the row height and sets the label text.
 */
package com.syvelor.icouchapp.timeline;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectAdapter extends ArrayAdapter {

	/**
	 * Static, so one value is shared by every instance of this adapter.
	 */
	public static int selectedPosition=0;
	private List items=new ArrayList();
	private Activity context;
	private int screenWidth;
	
	public SingleSelectAdapter(Activity context, List items) {
			super(context, R.layout.single_select_layout_item_icouchapp, items);
			this.items=items;
			this.context=context;
			// This value is the input for the per-row height scaling in getView.
			this.screenWidth = Util.getScreenHeight(context);
			 
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		TimelineFeedHolderBase vh=null;
		
		if (view == null) {
			vh=new TimelineFeedHolderBase();
			try{
				// get the row from the layout file
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				view = layoutInflater.inflate(R.layout.single_select_layout_item_icouchapp, parent, false);
				vh.layout=(RelativeLayout) view.findViewById(R.id.rl_single_select);
				vh.label=(TextView) view.findViewById(R.id.txt_item);
				view.setTag(vh);	
			}catch (Exception e) {
				Logger.error("CustomSingleSelectAdapter::", e);
				// If inflating or finding the views throws, the view is returned as it stands,
				// which is null when inflate itself failed.
				return view;
			}
		}

		try{
			vh=(TimelineFeedHolderBase) view.getTag();
			// The height is scaled from a base of 35 for a 480-wide layout and set on every bind,
			// so recycled rows get it too.
			vh.layout.getLayoutParams().height= Util.scaleFor480Width(screenWidth, 35);
			// set row values

			vh.label.setText((CharSequence) items.get(position));
		}catch (Exception e) {
			Logger.error("CustomSingleSelectAdapter::", e);
		}

		return view;
	
}
	
}
