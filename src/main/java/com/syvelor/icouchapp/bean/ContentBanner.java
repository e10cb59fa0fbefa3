package com.syvelor.icouchapp.bean;

/**
 * A content banner shown in a timeline row: a top banner (text1/image1, top action and url) and a
 * second banner (text2/image2, bottom action and fallback url).
 * Actions: 1 content story page, 2 native viewer, 3 web view.
 */
public class ContentBanner {

	private String bannerId = "", programId = "", title = "";
	private String text1 = "", image1 = "", url = "";
	private String text2 = "", image2 = "", fallbackUrl = "";
	private int topAction, bottomAction, layoutType;
	private boolean external;

	public String getBannerId() {
		return bannerId;
	}

	public String getProgramId() {
		return programId;
	}

	public String getTitle() {
		return title;
	}

	public String getText1() {
		return text1;
	}

	public String getImage1() {
		return image1;
	}

	public int getTopAction() {
		return topAction;
	}

	public String getUrl() {
		return url;
	}

	public String getText2() {
		return text2;
	}

	public String getImage2() {
		return image2;
	}

	public int getBottomAction() {
		return bottomAction;
	}

	public String getFallbackUrl() {
		return fallbackUrl;
	}

	/** 1 = above the activity block */
	public int getLayoutType() {
		return layoutType;
	}

	public boolean isExternal() {
		return external;
	}
}
