package com.bribedex.model;

/**
 * One item of a feed (spotlight slide, list row, wallpaper): its id, title, image, the label of its
 * section (BLOG, BUZZ, VIDEO...) and, for wallpapers, the urls of the three download sizes.
 */
public class Spotlight {

	private String id;
	private String title;
	private String image;
	private String category;
	private String smallImage;
	private String mediumImage;
	private String largeImage;

	public Spotlight() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getMediumImage() {
		return mediumImage;
	}

	public void setMediumImage(String mediumImage) {
		this.mediumImage = mediumImage;
	}

	public String getLargeImage() {
		return largeImage;
	}

	public void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}
}
