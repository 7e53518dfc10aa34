package com.galmetra.android.defaults.live.view;

/**
 * 即将直播页面
 */
public interface LiveWillView {
}
