/*
 * Stores the auto-login flag as a boolean under the key UC_AUTO_LOGIN through
 * TbcSharedpreferences, which writes it asynchronously with apply.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 登录信息的本地存储。
 */
public class LoginLocalDataSource {

    private static final String AUTO_LOGIN = "UC_AUTO_LOGIN";

    /** 保存是否自动登录（退出登录时为false） */
    public static void updateAutoLoginSp(boolean autoLogin) {
        TbcSharedpreferences.save(AUTO_LOGIN, autoLogin);
    }
}
