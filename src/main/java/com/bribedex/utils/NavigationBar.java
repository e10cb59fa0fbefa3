/*
 * A LinearLayout that stays empty until initializeView inflates the navigation_bar layout into it.
 * Tab 1 then gets a different home-button background.
 */
package com.bribedex.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bribedex.html5.R;

public class NavigationBar extends LinearLayout {

	private Activity activity;
	private int selectedTab;
	boolean flag=false;
	private Button btn;
	public NavigationBar(Activity context) {
		super(context);
		
	}
	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}
	
	/**
	 * Each call adds another inflated bar as a child, so call it once per instance.
	 */
	public void initializeView(Activity activity, int selectedTab) {
		this.activity = activity;
		this.selectedTab = selectedTab;	
		addView(getNavigationBarView());
	}
	
	private View getNavigationBarView() {
		// The layout is inflated with a null parent, so its layout params are set by hand below.
		View mainView = activity.getLayoutInflater().
				         inflate(R.layout.navigation_bar, null);
	
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only tab 1 changes anything; every other value leaves the layout as inflated.
		switch (selectedTab) {
		case 1:
			((Button)mainView.findViewById(R.id.home)).setBackgroundResource(R.drawable.ic_launcher);
			break;

		default:
			break;
		}
		return mainView;
	}

}
