/*
 * Keeps process-wide state in static fields: the Application instance (set in onCreate), the
 * signed-in UserInfo, the session id and a VHall account id. Other code reads them through static
 * getters. The convenience getters derive corp code, user id, name and face URL from the current
 * user, so they all turn null together when the user is cleared.
 */
package com.galmetra.android.defaults;

import android.app.Application;
import android.content.Context;

import com.galmetra.android.defaults.app.mapper.UserInfo;

/**
 * 应用入口：持有应用实例和当前登录用户（会话）。
 * The user is signed in by uc.ui.LoginActivity and signed out by ReleaseCenter; null = nobody signed in.
 */
public class MainApplication extends Application {

    /**
     * Assigned in onCreate; getInstance and getContext return null until the Application has been
     * created.
     */
    private static MainApplication instance;

    private static UserInfo userInfo;

    /**
     * Held apart from userInfo: ReleaseCenter clears the user but leaves this value.
     * ServiceManager adds it to every request while it is non-null.
     */
    private static String sessionId;

    /** 微吼（VHall）账号id，直播模块登录后写入 */
    public static String user_vhall_id;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    /** 当前用户的公司编码；未登录时为null */
    public static String getCorpCode() {
        return userInfo == null ? null : userInfo.getCorpCode();
    }

    /** 当前用户的id；未登录时为null */
    public static String getUserId_2() {
        return userInfo == null ? null : userInfo.getUserId();
    }

    public static String getUserName() {
        return userInfo == null ? null : userInfo.getUserName();
    }

    public static String getFaceUrl() {
        return userInfo == null ? null : userInfo.getFaceUrl();
    }
}
