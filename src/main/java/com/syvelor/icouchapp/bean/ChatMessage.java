package com.syvelor.icouchapp.bean;

/**
 * One reply (comment) on a timeline feed.
 */
public class ChatMessage {

	private String id = "", feedId = "", userId = "", name = "", imageName = "", message = "", time = "";

	public ChatMessage(String feedId, String message) {
		this.feedId = feedId;
		this.message = message;
	}

	public ChatMessage(String id, String feedId, String userId, String name, String imageName, String message, String time) {
		this.id = id;
		this.feedId = feedId;
		this.userId = userId;
		this.name = name;
		this.imageName = imageName;
		this.message = message;
		this.time = time;
	}

	public String getFeedId() {
		return feedId;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public void setUserName(String name) {
		this.name = name;
	}

	public String getImageName() {
		return imageName;
	}

	public void setUserImage(String imageName) {
		this.imageName = imageName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
