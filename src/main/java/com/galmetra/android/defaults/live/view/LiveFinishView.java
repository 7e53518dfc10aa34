package com.galmetra.android.defaults.live.view;

/**
 * 已结束页面
 */
public interface LiveFinishView {
}
