/*
 * Holder returned when a live activity is created. It pairs the new activity with its access
 * token, and CreateLiveView.startLive receives it whole.
 */
package com.galmetra.android.defaults.live.domain;

/**
 * 创建直播的结果：新建的直播活动及推流用的 access token
 */
public class CreateActivityInfo {
    /**
     * Both fields stay null until their setters are called, and nothing here checks them.
     */
    private String accessToken;
    private VHallActivityInfo vHallActivityInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public VHallActivityInfo getvHallActivityInfo() {
        return vHallActivityInfo;
    }

    public void setvHallActivityInfo(VHallActivityInfo vHallActivityInfo) {
        this.vHallActivityInfo = vHallActivityInfo;
    }
}
