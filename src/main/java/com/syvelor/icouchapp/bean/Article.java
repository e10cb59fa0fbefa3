/*
 * Plain data holder for one article, with text fields, counters and an on-screen rectangle.
 * setBounds stores the rectangle and marks the article visible, and getBounds hands the rectangle
 * back as an array.
 */
package com.syvelor.icouchapp.bean;

public class Article {

	/**
	 * title and author start as "" while the other strings start null; the eight-argument
	 * constructor can still overwrite them with null.
	 */
	private String title = "";
	private String body;
	private String author = "";
	private String category;
	private String imageUrl;
	private String thumbUrl;
	private String link;
	private String date;
	private long timestamp;
	private int position;
	/**
	 * Written only through setBounds and read only through getBounds.
	 */
	private int left, top, right, bottom;
	private String label, tag, note;
	private int rank, views;
	/**
	 * visible becomes true on the first setBounds call, and nothing here sets it back to false.
	 */
	private boolean visible, featured;
	
	public Article() {
		// do nothing
	}
	
	/**
	 * Only the text fields are set; timestamp, position, rank, views, bounds and the flags keep
	 * their defaults (0, false, null).
	 */
	public Article(String title, String body, String author, String imageUrl, String thumbUrl, String link, String date, String category) {
		
		this.title = title;
		this.body = body;
		this.author = author;
		this.category = category;
		this.imageUrl = imageUrl;
		this.thumbUrl = thumbUrl;
		this.link = link;
		this.date = date;
		
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * Any call counts as showing the article, even with an all-zero rectangle.
	 */
	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		visible = true;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setFeatured(boolean featured) {
		this.featured = featured;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setViews(int views) {
		this.views = views;
	}
	
	/**
	 * Builds a new array on each call in the order left, top, right, bottom, e.g. setBounds(10,
	 * 20, 110, 80) gives {10, 20, 110, 80}; editing it does not change the article.
	 */
	public int[] getBounds() {
		int[] bounds = {left,top,right,bottom};
		return bounds;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public boolean getVisible() {
		return visible;
	}
	
	public int getViews() {
		return views;
	}
	
	public String getCategory() {
		return category;
	}
	
	public String getBody() {
		return body;
	}
	
	public boolean getFeatured() {
		return featured;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getThumbUrl() {
		return thumbUrl;
	}
	
	public String getLink() {
		return link;
	}
	
	public String getDate() {
		return date;
	}
	
	public int getRank() {
		return rank;
	}
	
	public String getNote() {
		return note;
	}
	
}
