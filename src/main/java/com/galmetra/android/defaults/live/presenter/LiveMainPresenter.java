/*
 * Asks the model whether the given user in the given corp may create a live activity. The answer
 * comes back through the two callbacks below, and a success passes the flag straight on to the
 * view.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.live.model.LiveMainModel;
import com.galmetra.android.defaults.live.view.LiveMainView;

/**
 * 直播首页：询问当前用户能否创建直播，结果决定创建按钮是否显示
 */
public class LiveMainPresenter extends BaseMVPPresenter<LiveMainView, LiveMainModel> {

    public LiveMainPresenter(LiveMainView liveMainView) {
        super();
        attachView(liveMainView);
    }

    @Override
    protected LiveMainModel initModel() {
        return new LiveMainModel(this);
    }

    public void isCanCreateActivity(String userId, String corpCode) {
        // Only forwards to the model; the result arrives later through
        // getCanCreateActivityInfoSuccess or getCanCreateActivityInfoFailed.
        mModel.canCreateActivity(userId, corpCode);
    }

    public void getCanCreateActivityInfoSuccess(Boolean canCreateActivity) {
        // The view may already be detached when the answer arrives, and the answer is then
        // dropped. A null Boolean is passed on unchanged.
        if (mView != null) {
            mView.showCreateActivityBtn(canCreateActivity);
        }
    }

    /**
     * 查询失败时按钮保持布局中的状态
     */
    public void getCanCreateActivityInfoFailed(AppErrorInfo appErrorInfo) {
    }
}
