package com.syvelor.icouchapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

class MessageCreator implements Parcelable.Creator {

	public Message parseMessage(Parcel in) {
		return new Message(in);
	}

	public Message[] newMessageArray(int size) {
		return new Message[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return parseMessage(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newMessageArray(size);
	}

}
