/*
 * Serializable holder of one user's id, login name, nickname, avatar URL and corp code; the circle
 * screens read the current user's nickname and avatar from it, and only the id and corp code can
 * be set through this class.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * 应用的用户（登录用户，或同事圈中查看的用户）。
 */
public class UserInfo implements Serializable {

    private String userId;

    private String userName;

    private String nickName;

    private String faceUrl;

    private String corpCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }
}
