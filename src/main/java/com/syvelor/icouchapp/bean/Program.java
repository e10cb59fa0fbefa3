package com.syvelor.icouchapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A programme the user can join, with its participant count.
 */
public class Program implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ProgramCreator();

	private String name = "";
	private boolean joined;
	private long count;

	Program(Parcel in) {
		name = in.readString();
		joined = in.readByte() == 1;
		count = in.readLong();
	}

	public String getName() {
		return name;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeByte((byte) (joined ? 1 : 0));
		dest.writeLong(count);
	}
}
