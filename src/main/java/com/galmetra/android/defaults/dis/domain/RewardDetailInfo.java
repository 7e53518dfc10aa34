/*
 * Row of a reward detail list with the tipper's avatar, nickname, coins given and time; it exposes
 * getters only.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * 打赏详情的一项：打赏人与打赏的光华币
 */
public class RewardDetailInfo {
	private String faceUrl;
	private String nickName;
	private Integer coinAmount;	//打赏的光华币
	private Long createTime;

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public Integer getCoinAmount() {
		return coinAmount;
	}

	public Long getCreateTime() {
		return createTime;
	}
}
