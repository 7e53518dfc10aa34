/*
 * Loads the list of albums the user has bought from QtkService and hands it to the presenter given
 * at construction. The list arrives in onNext and is passed on unchanged. Errors are converted to
 * AppErrorInfo by ThrowableUtil and sent to the failure callback.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkChargeAlbumPresenter;

import java.util.List;

import rx.Observer;

public class QtkChargeAlbumModel extends BaseMVPModel {

    private QtkChargeAlbumPresenter mQtkChargeAlbumPresenter;

    public QtkChargeAlbumModel(QtkChargeAlbumPresenter presenter) {
        this.mQtkChargeAlbumPresenter = presenter;
    }

    public void getChargeAlbumList() {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // The subscription is assigned to the inherited mSubscription field, so the base model
        // holds a handle to this request; calling again overwrites the previous handle.
        mSubscription = qtkService.listMyBoughtAlbum()
                .compose(RxJavaUtil.<List<OpenAlbumInfo>>applySchedulers())
                .subscribe(new Observer<List<OpenAlbumInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mQtkChargeAlbumPresenter.getChargeAlbumListFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(List<OpenAlbumInfo> openAlbumInfos) {
                        mQtkChargeAlbumPresenter.getChargeAlbumListSuccess(openAlbumInfos);
                    }
                });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
