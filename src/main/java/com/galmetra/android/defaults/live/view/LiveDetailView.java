/*
 * Callbacks for the live detail screen: guest text to show, progress on and off around a request,
 * and errors to report.
 */
package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 直播详情页面
 */
public interface LiveDetailView {
    void showGuest(String guest);

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
