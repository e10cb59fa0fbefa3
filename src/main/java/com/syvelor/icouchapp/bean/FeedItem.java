/*
 * Plain data holder for one feed entry, filled either through the twelve-argument constructor or
 * partly through setters. Title, body, thumbnail URL, time, author, read state and chat room id
 * have no setters, so they are fixed once the object is built; order, type, image URL, footer and
 * the four counters can change afterwards. Nothing is validated, so any field may be null or zero.
 */
package com.syvelor.icouchapp.bean;

/**
 * Holds the data of a single feed item
 */
public class FeedItem {
    private String title;
    private String body;
    private String imageUrl;
    private String thumbnailUrl;
    private String linkUrl;
    private String footer;
    private int order, type;
    private PushSettings author;
    private boolean read;
    private String chatRoomId;
    private String time;
    // Counters
    private int viewCount, likeCount, commentCount, shareCount;

    /**
     * Leaves every field at its Java default: null strings and author, 0 for the numbers, false
     * for read.
     */
    public FeedItem() {

    }

    /**
     * Sets every field except the four counters, which stay 0 until their setters run.
     */
    public FeedItem(String title, String body, String imageUrl, String thumbnailUrl, String linkUrl, String footer, int order, int type, PushSettings author, boolean read, String chatRoomId, String time) {
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.linkUrl = linkUrl;
        this.footer = footer;
        this.order = order;
        this.type = type;
        this.author = author;
        this.read = read;
        this.chatRoomId = chatRoomId;
        this.time = time;
    }

    /**
     * Only the read flag and chat room id are set; the strings stay null and the numbers 0, so
     * callers of the getters must tolerate null.
     */
    public FeedItem(boolean read, String chatRoomId) {
        this.read = read;
        this.chatRoomId = chatRoomId;
    }

    public String getTime() {
        return time;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getBody() {
        return body;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getOrder() {
        return order;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getType() {
        return type;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public PushSettings getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getFooter() {
        return footer;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getViewCount() {
        return viewCount;
    }
}
