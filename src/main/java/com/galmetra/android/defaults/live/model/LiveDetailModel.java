/*
 * Fetches the guest names for a live room from the live service and returns them to the detail
 * presenter through its success or failure callback, after applying the shared schedulers.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.presenter.LiveDetailPresenter;

import rx.Observer;

public class LiveDetailModel extends BaseMVPModel {

    private LiveDetailPresenter mLiveDetailPresenter;

    public LiveDetailModel(LiveDetailPresenter liveDetailPresenter) {
        mLiveDetailPresenter = liveDetailPresenter;
    }

    /**
     * Returns immediately; the result reaches the presenter later, either as the guest string from
     * onNext or as AppErrorInfo from onError.
     */
    public void loadGuestData(String roomId, String corpCode) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        // The onCompleted handler does nothing, so the presenter's progress is cleared only by the
        // success or failure call.
        vHallLiveService.getGuestNameByRoomId(roomId, corpCode).compose(RxJavaUtil.<String>applySchedulers()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLiveDetailPresenter.loadGuestDataFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(String guests) {
                mLiveDetailPresenter.loadGuestDataSuccess(guests);
            }
        });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
