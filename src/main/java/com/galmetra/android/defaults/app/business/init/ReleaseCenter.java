/*
 * Exit and logout share clearUser, which empties the user and the VHall id held in
 * MainApplication. Exit also frees Glide's memory cache.
 */
package com.galmetra.android.defaults.app.business.init;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;

/**
 * 退出应用或退出登录时释放资源。
 */
public class ReleaseCenter {

    /**
     * 退出应用：释放图片内存缓存，清除登录用户（下次启动需重新登录）
     */
    public static void releaseResourceWhenExitApp(Activity activity) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(activity).clearMemory();
        clearUser();
    }

    /**
     * 退出登录：清除登录用户和微吼账号
     */
    public static void releaseResourceWhenLogoutApp(Context context) {
        // The context argument is not used; only the user and the VHall id are cleared.
        clearUser();
    }

    /**
     * 会话（eln_session_id）不清除：注销请求在工作线程中发出时还要带上它；下次登录时替换
     */
    private static void clearUser() {
        MainApplication.setUserInfo(null);
        MainApplication.user_vhall_id = null;
    }
}
