package com.galmetra.android.defaults.tam.domain;

/**
 * 运营活动（DiscoverService.listOperationalActivityInfo 的结果，未被调用）
 */
public class ActInfo {
}
