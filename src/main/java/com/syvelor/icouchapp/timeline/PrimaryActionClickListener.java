/*
 * Runs a content banner's top action with its main url when tapped, then sends tracking event 64
 * with the banner id.
 */
package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.ContentBanner;

class PrimaryActionClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final ContentBanner item;

    PrimaryActionClickListener(TimelineFeedAdapter timelineFeedAdapter, ContentBanner contentBanner) {
        this.adapter = timelineFeedAdapter;
        this.item = contentBanner;
    }

    @Override
    public void onClick(View view) {
        TimelineFeedAdapter timelineFeedAdapter = this.adapter;
        // The banner's text1 fills the subtitle slot of openBannerAction and image1 fills the
        // package name slot, in the same order the secondary listener uses.
        String id = this.item.getBannerId();
        int type = this.item.getTopAction();
        String url = this.item.getUrl();
        String title = this.item.getTitle();
        String subtitle = this.item.getText1();
        String packageName = this.item.getImage1();
        boolean isExternal = this.item.isExternal();
        timelineFeedAdapter.openBannerAction(id, type, url, title, subtitle, packageName, isExternal);

        this.adapter.sendTrackingEvent(64, item.getBannerId());
    }
}
