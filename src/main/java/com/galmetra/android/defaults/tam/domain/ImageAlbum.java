/*
 * Pairs a local image path with a selection flag; the flag starts false and is read by the gallery
 * adapter to pick the checked or unchecked mark.
 */
package com.galmetra.android.defaults.tam.domain;

/**
 * 本机相册中的一张图片及其是否被选中
 */
public class ImageAlbum {
	private String imagePath;
	private boolean selected;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
