package com.syvelor.icouchapp;

import android.os.Bundle;

import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.timeline2.NotifyTimelineDialog;
import com.syvelor.icouchapp.util.Logger;

/**
 * See-through host of the timeline feed popup that a push of type 34 opens over the app; the
 * popup's close button finishes it.
 */
public class TransparentNotifyTimelinePage extends TrackedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (savedInstanceState == null) {
                TimelineFeed feed = (TimelineFeed) getIntent().getParcelableExtra("com.syvelor.icouchapp.TimelineFeed");
                if (feed == null) {
                    finish();
                    return;
                }
                String header = getIntent().getStringExtra("Header");
                NotifyTimelineDialog.newInstance(feed, header == null ? "" : header)
                        .show(getSupportFragmentManager(), "dialogNotifyTimeline");
            }
        } catch (Exception e) {
            Logger.error("TransparentNotifyTimelinePage::", e);
        }
    }
}
