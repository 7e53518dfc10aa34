/*
 * Drives the two ways out of a signed-in session. A full exit finishes every tracked activity and
 * returns to MainActivity flagged to exit, while logout turns off auto-login and opens the login
 * screen. Both first ask the server, through deregisterMobileAppRel, to drop the relation between
 * the user and this app, and then release held resources.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.init.ReleaseCenter;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import rx.Observable;
import rx.Observer;

public class AppCommonUtil {
    /**
     * 方法名称：应用退出
     */
    public static void exitApp(Activity activity) {
        AppCommonUtil.deregisterMobileAppRel();
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
        // 释放资源
        ReleaseCenter.releaseResourceWhenExitApp(activity);
        // 退出应用
        ActivityLifecycleManager.exitApp();
        // 返回首页
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("exit", true);
        // CLEAR_TOP finishes everything above an existing MainActivity in the task and hands it
        // this intent, so the exit extra reaches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 方法名称：退出登录
     */
    public static void logoutApp(Context context) {
        LoginLocalDataSource.updateAutoLoginSp(false);
        AppCommonUtil.deregisterMobileAppRel();
        // 释放资源
        ReleaseCenter.releaseResourceWhenLogoutApp(context);
        // 返回登录页
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because context need not be an Activity, and starting an activity
        // from a non-Activity context without it fails.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        CircleAdapter.circleBgUrl = "";
    }

    /**
     * 取消与移动应用的关系
     */
    public static void deregisterMobileAppRel() {
        UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo != null){
            String corpCode = userInfo.getCorpCode();
            String userId = MainApplication.getUserId_2();
            String sessionId = MainApplication.getSessionId();

            // All three values must be non-blank; otherwise nothing is sent and the method returns
            // quietly, as it also does when there is no user info.
            if(StringUtils.isBlank(sessionId) || StringUtils.isBlank(userId) || StringUtils.isBlank(corpCode)){
                return;
            }
            Observable<Boolean> responseObservable = ServiceManager.getService(UcService.class).deregisterMobileAppRel("YOUR_APP_ID", corpCode, userId);
            // The request runs on the schedulers chosen by applySchedulers and this method returns
            // without waiting; the empty onError drops failures, so callers never learn the
            // outcome.
            responseObservable.compose(RxJavaUtil.<Boolean>applySchedulers()).subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    System.out.println(aBoolean + "------------------->");
                }
            });
        }
    }
}
