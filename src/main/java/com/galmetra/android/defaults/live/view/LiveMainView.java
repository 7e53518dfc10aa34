/*
 * Has a single callback, which shows or hides the create-live button according to the given flag.
 */
package com.galmetra.android.defaults.live.view;

/**
 * 直播首页
 */
public interface LiveMainView {
    void showCreateActivityBtn(Boolean isCanCreateActivity);
}
