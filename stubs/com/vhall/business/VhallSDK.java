/*
 * Stand-in for the VHall live-video cloud SDK (com.vhall.business.VhallSDK), which no registry
 * serves here. Only login is offered: it signs any non-blank user id in, with no password check
 * and no app key, and answers with a UserInfo whose user_id is derived from the given id.
 */
package com.vhall.business;

import android.os.Handler;
import android.os.Looper;

import com.vhall.business.data.UserInfo;
import com.vhall.business.data.source.UserInfoDataSource;

public class VhallSDK {
    private static final VhallSDK INSTANCE = new VhallSDK();

    public static VhallSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The answer comes later on the main thread, as the real SDK's network answer does.
     */
    public void login(final String userId, String password, final UserInfoDataSource.UserInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.trim().isEmpty()) {
                    callback.onError(10001, "user id is empty");
                    return;
                }
                UserInfo userInfo = new UserInfo();
                userInfo.user_id = "vhall_" + userId;
                callback.onSuccess(userInfo);
            }
        });
    }
}
