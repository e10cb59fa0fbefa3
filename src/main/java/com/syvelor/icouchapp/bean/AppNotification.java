package com.syvelor.icouchapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push notification popup: type 1 text, 2 image, 3 video, 4 link.
 */
public class AppNotification implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AppNotificationCreator();

	private String notId = "";
	private int type;
	private String message = "", date = "", url = "", subTitle = "";

	public AppNotification(String notId, int type, String message, String date, String url, String subTitle) {
		this.notId = notId;
		this.type = type;
		this.message = message;
		this.date = date;
		this.url = url;
		this.subTitle = subTitle;
	}

	AppNotification(Parcel in) {
		notId = in.readString();
		type = in.readInt();
		message = in.readString();
		date = in.readString();
		url = in.readString();
		subTitle = in.readString();
	}

	/** button label */
	public String getSubTitle() {
		return subTitle;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** media or link url */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLink() {
		return url;
	}

	/** update id, for tracking */
	public String getFeedId() {
		return notId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(notId);
		dest.writeInt(type);
		dest.writeString(message);
		dest.writeString(date);
		dest.writeString(url);
		dest.writeString(subTitle);
	}
}
