/*
 * Lets Android rebuild TimelineFeed objects from a Parcel: createFromParcel delegates to the
 * TimelineFeed(Parcel) constructor, and newArray returns an array of the requested size with null
 * slots.
 */
package com.syvelor.icouchapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TimelineFeed
 */
class TimelineFeedCreator implements Parcelable.Creator<TimelineFeed> {

    public TimelineFeed parseFeed(Parcel source) {
        return new TimelineFeed(source);
    }

    public TimelineFeed[] newFeedArray(int size) {
        return new TimelineFeed[size];
    }

    @Override
    public TimelineFeed createFromParcel(Parcel source) {
        return parseFeed(source);
    }

    @Override
    public TimelineFeed[] newArray(int size) {
        return newFeedArray(size);
    }
}
