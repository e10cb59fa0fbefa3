package com.syvelor.icouchapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One timeline feed: text, image, video, link or ad, with its optional activity
 * (1 rating, 2 feedback, 3 poll, 4 quiz).
 */
public class TimelineFeed implements Parcelable {

	public static final Parcelable.Creator<TimelineFeed> CREATOR = new TimelineFeedCreator();

	private String feedId = "";
	private int feedType, activityType, adType;
	private String programId = "", programName = "", imageUrl = "";
	// title holds "average/rating/count" for a rating feed
	private String title = "", subtitle = "", description = "";
	private String mediaUrl = "", linkImage = "", dateText = "";
	private long likeCount, commentCount;
	private boolean liked, feedbackSubmitted;
	private Article article;

	public TimelineFeed(String feedId, int feedType, int activityType, String programId, String programName, String imageUrl, String title, String subtitle, String description, String mediaUrl, String linkImage, String dateText, long likeCount, long commentCount, boolean liked, int adType) {
		this.feedId = feedId;
		this.feedType = feedType;
		this.activityType = activityType;
		this.programId = programId;
		this.programName = programName;
		this.imageUrl = imageUrl;
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
		this.mediaUrl = mediaUrl;
		this.linkImage = linkImage;
		this.dateText = dateText;
		this.likeCount = likeCount;
		this.commentCount = commentCount;
		this.liked = liked;
		this.adType = adType;
	}

	TimelineFeed(Parcel in) {
		feedId = in.readString();
		feedType = in.readInt();
		activityType = in.readInt();
		adType = in.readInt();
		programId = in.readString();
		programName = in.readString();
		imageUrl = in.readString();
		title = in.readString();
		subtitle = in.readString();
		description = in.readString();
		mediaUrl = in.readString();
		linkImage = in.readString();
		dateText = in.readString();
		likeCount = in.readLong();
		commentCount = in.readLong();
		liked = in.readByte() == 1;
		feedbackSubmitted = in.readByte() == 1;
	}

	public String getFeedId() {
		return feedId;
	}

	public int getFeedType() {
		return feedType;
	}

	public int getActivityType() {
		return activityType;
	}

	public int getAdType() {
		return adType;
	}

	public String getProgramId() {
		return programId;
	}

	public String getProgramName() {
		return programName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setRating(String rating) {
		this.title = rating;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDescription() {
		return description;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getLinkImage() {
		return linkImage;
	}

	public String getDateText() {
		return dateText;
	}

	public long getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setReplyCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isFeedbackSubmitted() {
		return feedbackSubmitted;
	}

	public void setReplied(boolean replied) {
		this.feedbackSubmitted = replied;
	}

	public Article getArticle() {
		return article;
	}

	public void setQuiz(Article article) {
		this.article = article;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(feedId);
		dest.writeInt(feedType);
		dest.writeInt(activityType);
		dest.writeInt(adType);
		dest.writeString(programId);
		dest.writeString(programName);
		dest.writeString(imageUrl);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(description);
		dest.writeString(mediaUrl);
		dest.writeString(linkImage);
		dest.writeString(dateText);
		dest.writeLong(likeCount);
		dest.writeLong(commentCount);
		dest.writeByte((byte) (liked ? 1 : 0));
		dest.writeByte((byte) (feedbackSubmitted ? 1 : 0));
	}
}
