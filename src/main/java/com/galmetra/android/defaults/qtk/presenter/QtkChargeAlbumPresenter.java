/*
 * Loads the albums the current user has bought. getChargeAlbumList shows progress and asks the
 * model, and either callback hides progress before showing the list or the error.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.model.QtkChargeAlbumModel;
import com.galmetra.android.defaults.qtk.view.QtkChargeAlbumView;

import java.util.List;

/**
 * The albums the current user has bought.
 */
public class QtkChargeAlbumPresenter extends BaseMVPPresenter<QtkChargeAlbumView, QtkChargeAlbumModel> {

    public QtkChargeAlbumPresenter(QtkChargeAlbumView view) {
        attachView(view);
    }

    @Override
    protected QtkChargeAlbumModel initModel() {
        return new QtkChargeAlbumModel(this);
    }

    public void getChargeAlbumList() {
        // mView is used here without a check, so this must be called while a view is attached.
        mView.showProgress();
        mModel.getChargeAlbumList();
    }

    public void getChargeAlbumListSuccess(List<OpenAlbumInfo> albums) {
        // An answer that arrives after the view has detached is dropped.
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showChargeAlbumList(albums);
    }

    public void getChargeAlbumListFailed(AppErrorInfo appErrorInfo) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
