/*
 * Connects the create-live screen to its model: it shows progress and forwards the form data to
 * the model. On the model's callback it hides progress and either starts the live session on the
 * view or shows the error.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.model.CreateLiveModel;
import com.galmetra.android.defaults.live.view.CreateLiveView;

public class CreateLivePresenter extends BaseMVPPresenter<CreateLiveView, CreateLiveModel> {

    public CreateLivePresenter(CreateLiveView createLiveView) {
        super();
        // The view is attached in the constructor, so mView is usable as soon as the presenter
        // exists.
        attachView(createLiveView);
    }


    @Override
    protected CreateLiveModel initModel() {
        return new CreateLiveModel(this);
    }

    public void createLiveActivity(String coverLocalPath, String userId, String corpCode, VHallActivityInfo openVHallActivity, String appKey, String secretKey) {
        mView.showProgress();
        // The progress shown here is hidden in both callbacks below, which the model calls once
        // the request ends.
        mModel.createLiveActivity(coverLocalPath, userId, corpCode, openVHallActivity, appKey, secretKey);
    }

    public void createLiveActivitySuccess(CreateActivityInfo createActivityInfo) {
        mView.hideProgress();
        mView.startLive(createActivityInfo);
    }

    public void createLiveActivityFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
