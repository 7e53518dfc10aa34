/*
 * Carries a user id and an avatar value set by the caller, and the class offers setters only.
 */
package com.galmetra.android.defaults.live.domain;

/**
 * 同步到直播平台的用户（用户 id 与头像），作为 updateUser 的参数发送
 */
public class VHallUser {
    private String userId;
    private String head;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
