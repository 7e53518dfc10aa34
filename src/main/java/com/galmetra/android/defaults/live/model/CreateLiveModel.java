/*
 * Creates a live activity in two linked requests and reports the outcome to its presenter. The
 * local cover file is uploaded first, and its stored file id becomes the poster before the
 * activity is created on the live service. Separately, an access token is requested with the app
 * key and secret. The two results are zipped into one CreateActivityInfo, passed through the
 * shared schedulers, and handed to the presenter's success or failure callback, so the presenter
 * must be set before createLiveActivity runs.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.CreateLivePresenter;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;

public class CreateLiveModel extends BaseMVPModel {

    /**
     * Receives every result; it is set once in the constructor and never replaced.
     */
    private CreateLivePresenter mCreateLivePresenter;

    public CreateLiveModel(CreateLivePresenter createLivePresenter) {
        mCreateLivePresenter = createLivePresenter;
    }

    /**
     * Returns at once without a value; the outcome arrives later through the presenter's success
     * or failure callback.
     */
    public void createLiveActivity(String coverLocalPath, final String userId, final String corpCode, final VHallActivityInfo openVHallActivity, final String appKey, final String secretKey) {
        //上传封面
        Observable<FileUploadResult> fileUploadResultObservable = FileUploadUtil.upLoadSignGetFileResult(coverLocalPath);
        //创建直播
        Observable<VHallActivityInfo> vHallActivityInfoObservable = fileUploadResultObservable.flatMap(new Func1<FileUploadResult, Observable<VHallActivityInfo>>() {
            @Override
            public Observable<VHallActivityInfo> call(FileUploadResult fileUploadResult) {
                String storedFileId = fileUploadResult.getStoredFileId();
                // Writes into the caller's object, so the activity info passed in carries the
                // stored file id as its poster after the upload.
                openVHallActivity.setPosterUrl(storedFileId);
                VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
                // Runs only after the upload emits, so a failed upload skips activity creation and
                // goes straight to onError.
                return vHallLiveService.createActivity(openVHallActivity, userId, corpCode);
            }
        });
        //获取accessToken
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        // This request does not use the upload result, so it stays independent of the create chain
        // until zip pairs the two.
        Observable<String> accessTokenStrObservable = vHallLiveService.getAccessTokenStr(corpCode, appKey, secretKey);


        // Zip waits for one item from each source; an error from the upload, the creation or the
        // token request ends the whole chain in onError.
        Observable.zip(vHallActivityInfoObservable, accessTokenStrObservable, new Func2<VHallActivityInfo, String, CreateActivityInfo>() {
            @Override
            public CreateActivityInfo call(VHallActivityInfo vHallActivityInfo, String accessTokenStr) {
                CreateActivityInfo createActivityInfo = new CreateActivityInfo();
                createActivityInfo.setAccessToken(accessTokenStr);
                createActivityInfo.setvHallActivityInfo(vHallActivityInfo);
                return createActivityInfo;
            }
        }).flatMap(new Func1<CreateActivityInfo, Observable<CreateActivityInfo>>() {
            @Override
            public Observable<CreateActivityInfo> call(CreateActivityInfo createActivityInfo) {
                // Re-emits each combined result unchanged.
                return Observable.just(createActivityInfo);
            }
        }).compose(RxJavaUtil.<CreateActivityInfo>applySchedulers()).subscribe(new Observer<CreateActivityInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The raw throwable is converted to AppErrorInfo here, so the presenter sees only
                // that form.
                mCreateLivePresenter.createLiveActivityFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(CreateActivityInfo createActivityInfo) {
                    mCreateLivePresenter.createLiveActivitySuccess(createActivityInfo);
            }
        });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
