package com.garvevo.mobilesdk.commons.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * This class is meant to return the android.R.id.content view of the activity.
 * It will be initialized with the root view of the view received as the
 * param for the init method.
 *
 */
public class ContentViewProvider {

    private static ContentViewProvider INSTANCE = null;

    private FrameLayout contentView;

    private ContentViewProvider() {}

    public static ContentViewProvider getInstance() {
        // Lazy creation with no synchronization, so the singleton assumes it is called from one
        // thread.
        if(INSTANCE == null) {
            INSTANCE = new ContentViewProvider();
        }
        return INSTANCE;

    }

    public void init(Context context, View receivedView) {
        View rootView = receivedView.getRootView();
        // The result is null if the root has no android.R.id.content view. A ClassCastException
        // follows if that view is not a FrameLayout.
        this.contentView = (FrameLayout) rootView.findViewById(android.R.id.content);
    }

    public FrameLayout getContentView() {
        return contentView;
    }
}
