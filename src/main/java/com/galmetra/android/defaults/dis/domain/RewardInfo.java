/*
 * Built by CircleAdapter.showRewardDialog: the chosen entry of REWARD_AMOUNTS goes into
 * rewardAmount and the presenter's available balance into coinAmount; messageId can be set but not
 * read.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * 打赏请求：给哪条动态打赏多少光华币，以及打赏前的可用光华币
 */
public class RewardInfo {
	private String messageId;
	private Integer rewardAmount;	//打赏的光华币
	private Integer coinAmount;		//打赏前的可用光华币

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Integer getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(Integer rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public Integer getCoinAmount() {
		return coinAmount;
	}

	public void setCoinAmount(Integer coinAmount) {
		this.coinAmount = coinAmount;
	}
}
