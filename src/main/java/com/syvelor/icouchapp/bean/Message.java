/*
 * Message model that Android can pass between components as a Parcelable. writeToParcel and the
 * package-private Parcel constructor must handle the fields in exactly the same order and types,
 * or every later field is read from the wrong bytes. The public constructors fill only some fields
 * and leave the rest at their defaults. getAddress trims whitespace on the way out.
 */
package com.syvelor.icouchapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {

	/**
	 * Android finds this creator by the field name CREATOR when it rebuilds a Message from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new MessageCreator();
	
	private String subject = "", sender = "", content = "";
	private int type;
	/**
	 * extra is never written to or read from the Parcel, so a rebuilt Message always has it as "".
	 */
	private String image = "", link = "", caption = "", extra = "", address = "", category = "", note = "", footer = "", header = "", signature = "", summary = "";
	private long createdTime, updatedTime;
	private int priority;
	private boolean read, starred, sent;
	private int count;

	public Message() {}

	public Message(String caption) {
		this.caption = caption;
	}

	/**
	 * Reads in the same order writeToParcel writes: three strings, type and priority, five
	 * strings, two times, three flag bytes, count, then five trailing strings.
	 */
	Message(Parcel in) {
		subject = in.readString();
		sender = in.readString();
		content = in.readString();
		type = in.readInt();
		priority = in.readInt();
		image = in.readString();
		link = in.readString();
		caption = in.readString();
		address = in.readString();
		category = in.readString();
		createdTime = in.readLong();
		updatedTime = in.readLong();
		// Booleans travel as single bytes; only 1 reads back as true, and any other value gives
		// false.
		read = in.readByte() == 1;
		starred = in.readByte() == 1;
		sent = in.readByte() == 1;
		count = in.readInt();
		note = in.readString();
		footer = in.readString();
		header = in.readString();
		signature = in.readString();
		summary = in.readString();
	}

	/**
	 * content, note, footer, header, signature, summary and extra are not parameters here and stay
	 * "".
	 */
	public Message(String sender, String subject, int type, String image, String link, String caption, String category, String address, long createdTime, long updatedTime, boolean read, boolean starred, boolean sent, int priority, int count) {

		this.sender = sender;
		this.subject = subject;
		this.type = type;
		this.image = image;
		this.link = link;
		this.caption = caption;
		this.category = category;
		this.address = address;
		this.createdTime = createdTime;
		this.updatedTime = updatedTime;
		this.read = read;
		this.starred = starred;
		this.sent = sent;
		this.priority = priority;
		this.count = count;

	}

	public String getSummary() {
		return summary;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public String getContent() {
		return content;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getAddress() {
		// Trims on every read and leaves the stored value untouched; a null address is returned as
		// null, not turned into "".
		return address != null ? address.trim() : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the Parcel holds no file descriptors.
		return 0;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public String getSender() {
		return sender;
	}

	public int getCount() {
		return count;
	}

	public boolean getSent() {
		return sent;
	}

	public int getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getSubject() {
		return subject;
	}

	public boolean getStarred() {
		return starred;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public boolean getRead() {
		return read;
	}

	public String getImage() {
		return image;
	}

	public String getCaption() {
		return caption;
	}

	public String getCategory() {
		return category;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(subject);
		dest.writeString(sender);
		dest.writeString(content);
		dest.writeInt(type);
		dest.writeInt(priority);
		dest.writeString(image);
		dest.writeString(link);
		dest.writeString(caption);
		dest.writeString(address);
		dest.writeString(category);
		dest.writeLong(createdTime);
		dest.writeLong(updatedTime);
		dest.writeByte((byte) (read ? 1 : 0));
		dest.writeByte((byte) (starred ? 1 : 0));
		dest.writeByte((byte) (sent ? 1 : 0));
		dest.writeInt(count);
		dest.writeString(note);
		dest.writeString(footer);
		dest.writeString(header);
		dest.writeString(signature);
		dest.writeString(summary);
	}

}
