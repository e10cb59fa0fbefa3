/*
 * On a tap, requires a network, records the view, then launches the video screen with a path and a
 * numeric type taken from the url. A url with "y=" is checked before "u=", so one holding both is
 * given type 2.
 */
package com.syvelor.icouchapp.timeline;

import android.content.Intent;
import android.view.View;

import com.syvelor.icouchapp.GarveVoVideoActivity;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

/**
 * Opens the feed's video in GarveVoVideoActivity, picking the video type from markers in the url.
 */
class VideoLinkClickListener implements View.OnClickListener {
    final TimelineFeedAdapter adapter;
    private final TimelineFeed feed;
    private final String videoUrl;

    VideoLinkClickListener(TimelineFeedAdapter timelineFeedAdapter, TimelineFeed timelineFeed, String url) {
        this.adapter = timelineFeedAdapter;
        this.feed = timelineFeed;
        this.videoUrl = url;
    }



    @Override
    public void onClick(View view) {
        try {
            if (NetworkChecker.isNetworkAvailable(this.adapter.activity)) {
                // Tracking event 33 and the optional video tracking run before the blank check. A
                // tap on a blank url is therefore still counted, though nothing opens.
                this.adapter.sendTrackingEvent(33, feed.getFeedId());

                if (this.adapter.prefs.getBoolean("isEventTrackingNorvonia", false)) {
                    this.adapter.trackVideoViewed(feed);
                }

                if (!Util.isBlank(videoUrl)) {
                    Intent intent;
                    if (videoUrl.contains("y=")) {
                        this.adapter.logItemClick(this.adapter.listType, feed.getFeedType(), 2);
                        String videoPath = videoUrl.substring(videoUrl.indexOf("y=") + "y=".length());
                        intent = new Intent(this.adapter.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        intent.putExtra("videoType", 2);
                        intent.putExtra("FeedId", feed.getFeedId());
                        this.adapter.activity.startActivity(intent);
                    } else if (videoUrl.contains("u=")) {
                        this.adapter.logItemClick(this.adapter.listType, feed.getFeedType(), 1);
                        // The url is cut the same way after the first "u=", so a url ending in
                        // ?u=clip9 yields clip9 with type 1.
                        String videoPath = videoUrl.substring(videoUrl.indexOf("u=") + "u=".length());
                        intent = new Intent(this.adapter.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        intent.putExtra("videoType", 1);
                        intent.putExtra("FeedId", feed.getFeedId());
                        this.adapter.activity.startActivity(intent);
                    } else {
                        // Without either marker the whole url is passed unchanged as a type 2
                        // path.
                        this.adapter.logItemClick(this.adapter.listType, feed.getFeedType(), 2);
                        intent = new Intent(this.adapter.activity, GarveVoVideoActivity.class);
                        intent.putExtra("videoPath", videoUrl);
                        intent.putExtra("videoType", 2);
                        intent.putExtra("FeedId", feed.getFeedId());
                        this.adapter.activity.startActivity(intent);
                    }
                }
            } else {
                Util.showNoInternetToast(this.adapter.activity);
            }
        } catch (Exception e) {
            Logger.error("TimelineFeedAdapter::", e);
        } catch (Error er) {
            Logger.error("TimelineFeedAdapter::", er);
        }
    }
}
