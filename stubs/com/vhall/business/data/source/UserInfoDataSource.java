/*
 * Stand-in for the VHall SDK's user data source (com.vhall.business.data.source.UserInfoDataSource):
 * only the callback through which VhallSDK.login answers.
 */
package com.vhall.business.data.source;

import com.vhall.business.data.UserInfo;

public interface UserInfoDataSource {
    interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onError(int errorCode, String reason);
    }
}
