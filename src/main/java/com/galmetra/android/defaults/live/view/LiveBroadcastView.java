package com.galmetra.android.defaults.live.view;

/**
 * 直播中页面
 */
public interface LiveBroadcastView {
}
