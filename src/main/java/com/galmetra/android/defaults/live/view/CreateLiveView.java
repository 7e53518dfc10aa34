/*
 * Callbacks a create-live screen implements. startLive receives the created activity and its
 * token, the progress pair surrounds the request, and failures arrive as AppErrorInfo.
 */
package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;

/**
 * 创建直播页面
 */
public interface CreateLiveView {
    void startLive(CreateActivityInfo activityInfo);

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
