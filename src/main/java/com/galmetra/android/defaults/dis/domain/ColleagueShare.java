/*
 * Serializable card describing a resource shared into a post: title, description, link, image,
 * resource id and a resourceType code. CircleAdapter.bindShare reads only the title here, and
 * hides the share row when a post has no card.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 分享到同事圈的资源卡片（知识、课程、问答、音频等）
 */
public class ColleagueShare implements Serializable {
	private String shareTitle;
	private String shareDescription;
	private String shareUrl;
	private String imageUrl;
	private String resourceId;
	private String resourceType;	//KM、els、QA、QTK_TRACK、STUDY_BILL...

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDescription() {
		return shareDescription;
	}

	public void setShareDescription(String shareDescription) {
		this.shareDescription = shareDescription;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
}
