/*
 * Holds the user's available coin count, which stays null if nothing sets it.
 */
package com.galmetra.android.defaults.me.domain;

/**
 * 用户的统计信息（getUserStatisticsNew）
 */
public class UserStatistics {
	private Integer coinAmount;	//可用光华币

	public Integer getCoinAmount() {
		return coinAmount;
	}
}
