/*
 * Raw Parcelable.Creator that rebuilds AppNotification objects through their Parcel constructor,
 * with the untyped interface methods delegating to typed helpers.
 */
package com.syvelor.icouchapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

class AppNotificationCreator implements Parcelable.Creator {

	public AppNotification parseNotification(Parcel in) {
		return new AppNotification(in);
	}

	public AppNotification[] newNotificationArray(int size) {
		return new AppNotification[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return parseNotification(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newNotificationArray(size);
	}

}
