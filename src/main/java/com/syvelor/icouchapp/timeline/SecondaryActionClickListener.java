package com.syvelor.icouchapp.timeline;

import android.view.View;

import com.syvelor.icouchapp.bean.ContentBanner;

/**
 * Opens the banner's secondary target using its target type and fallback url, then sends tracking
 * event 66.
 */
class SecondaryActionClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final ContentBanner item;

    SecondaryActionClickListener(TimelineFeedAdapter timelineFeedAdapter, ContentBanner contentBanner) {
        this.adapter = timelineFeedAdapter;
        this.item = contentBanner;
    }

    @Override
    public void onClick(View view) {
        TimelineFeedAdapter timelineFeedAdapter = this.adapter;
        String id = this.item.getBannerId();
        int targetType = this.item.getBottomAction();
        String fallbackUrl = this.item.getFallbackUrl();
        String title = this.item.getTitle();
        String subtitle = this.item.getText1();
        String packageName = this.item.getImage1();
        boolean isExternal = this.item.isExternal();
        timelineFeedAdapter.openBannerAction(id, targetType, fallbackUrl, title, subtitle, packageName, isExternal);

        this.adapter.sendTrackingEvent(66, item.getBannerId());
    }
}
