package com.syvelor.icouchapp.bean;

/**
 * One tab of the SDK home: its type, position and caption.
 */
public class TabItem {

	private int type, index;
	private String caption = "";

	public TabItem(int type, int index, String caption) {
		this.type = type;
		this.index = index;
		this.caption = caption;
	}

	public int getType() {
		return type;
	}

	public String getCaption() {
		return caption;
	}
}
