/*
 * Plain holder filled through its two setters; both fields stay null until they are set.
 */
package com.galmetra.android.defaults.share.domain;

/**
 * 一次分享的结果：状态（success/fail/cancel）与分享平台
 */
public class ShareResult {
	private String shareState;
	private String shareType;

	public void setShareState(String shareState) {
		this.shareState = shareState;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
}
