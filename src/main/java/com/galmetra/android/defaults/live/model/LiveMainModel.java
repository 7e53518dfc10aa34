/*
 * Asks the live service whether a user in a corporation may create a live activity, and passes the
 * Boolean answer or a converted error to the main presenter.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.presenter.LiveMainPresenter;

import rx.Observer;

public class LiveMainModel extends BaseMVPModel {
    private LiveMainPresenter mLiveMainPresenter;

    public LiveMainModel(LiveMainPresenter liveMainPresenter) {
        mLiveMainPresenter = liveMainPresenter;
    }

    /**
     * Nothing is returned; the answer comes back later through getCanCreateActivityInfoSuccess or
     * getCanCreateActivityInfoFailed on the presenter given to the constructor.
     */
    public void canCreateActivity(String userId, String corpCode) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        vHallLiveService.canCreateActivity(userId, corpCode).compose(RxJavaUtil.<Boolean>applySchedulers()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are converted with ThrowableUtil, so the presenter never handles a raw
                // Throwable.
                mLiveMainPresenter.getCanCreateActivityInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Boolean canCreateActivity) {
                // The Boolean is passed on as delivered, without unboxing, so a null from the
                // service reaches the presenter as null.
                mLiveMainPresenter.getCanCreateActivityInfoSuccess(canCreateActivity);
            }
        });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
