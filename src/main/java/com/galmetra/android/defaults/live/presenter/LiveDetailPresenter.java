/*
 * Drives guest loading for the live detail screen: it shows progress, asks the model for the
 * room's guests, then hides progress and shows either the guest text or the error on the view.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.live.model.LiveDetailModel;
import com.galmetra.android.defaults.live.view.LiveDetailView;

public class LiveDetailPresenter extends BaseMVPPresenter<LiveDetailView, LiveDetailModel> {

    public LiveDetailPresenter(LiveDetailView liveDetailView) {
        super();
        attachView(liveDetailView);
    }


    @Override
    protected LiveDetailModel initModel() {
        return new LiveDetailModel(this);
    }

    public void loadGuestData(String roomId, String corpCode) {
        mView.showProgress();
        // Both callbacks below hide the progress shown here, one on success and one on failure.
        mModel.loadGuestData(roomId, corpCode);
    }

    public void loadGuestDataSuccess(String guests) {
        mView.hideProgress();
        mView.showGuest(guests);
    }

    public void loadGuestDataFailed(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);

    }
}
