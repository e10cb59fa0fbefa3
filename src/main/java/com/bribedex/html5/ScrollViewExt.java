/*
 * Extends ScrollView to detect when the user has scrolled exactly to the bottom of its content,
 * then calls onPageChanged on whichever screen has stored itself in one of the public fields. A
 * screen sets its field to register and sets it to null to stop the callbacks.
 */
package com.bribedex.html5;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {
	public MainActivity mainActivity;
	public ShowsHomePage showsHomePage;
	public ShowsSubPage showsSubPage;
	public BlogHomePage blogsHomePage;
	public BlogSubPage blogsSubPage;
	public BuzzHomePage buzzHomePage;
	public BuzzSubPage buzzSubPage;
	public PhotosHomePage photosHomePage;
	public DownloadPage downloadPage;

	private static boolean flag = false;

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExt(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// A ScrollView holds a single child, so this is the content view whose bottom edge is
		// checked.
		View view = (View) getChildAt(getChildCount() - 1);
		// Zero means the content's bottom edge lines up with the visible bottom; for example, a
		// content bottom of 2000, a height of 800 and scrollY of 1200 give 0.
		int diff = (view.getBottom() - (getHeight() + getScrollY()));

		if (diff == 0) {
			Log.d("locus", "MyScrollView: Bottom has been reached");
			// mainActivity is notified separately; of the other screens, only the first non-null
			// one in this chain is called.
			if (mainActivity != null) {
				mainActivity.onPageChanged();
			}
			if (showsSubPage != null) {
				showsSubPage.onPageChanged();
			} else {
				if (showsHomePage != null) {
					showsHomePage.onPageChanged();
				} else {
					if (blogsHomePage != null) {
						blogsHomePage.onPageChanged();
					} else {
						if (blogsSubPage != null) {
							blogsSubPage.onPageChanged();
						} else {
							if (buzzHomePage != null) {
								buzzHomePage.onPageChanged();
							} else {
								if (buzzSubPage != null) {
									buzzSubPage.onPageChanged();
								} else {
									if (photosHomePage != null) {
										photosHomePage.onPageChanged();
									} else {
										if (downloadPage != null) {
											downloadPage.onPageChanged();
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// The superclass is told of the scroll after any page callback has run.
		super.onScrollChanged(l, t, oldl, oldt);

	}

}
