/*
 * Forwards each album request to the model and turns the model's success and failure callbacks
 * into view updates for detail, price, favourite state and purchase URL. Only the detail request
 * shows and hides progress. All other failures go through showError, and every callback checks
 * that a view is still attached before using it.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.model.QtkAlbumDetailModel;
import com.galmetra.android.defaults.qtk.view.QtkAlbumDetailView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * An album's detail: title and intro (audio platform), price, the user's favourite and the
 * purchase page.
 */
public class QtkAlbumDetailPresenter extends BaseMVPPresenter<QtkAlbumDetailView, QtkAlbumDetailModel> {

    public QtkAlbumDetailPresenter(QtkAlbumDetailView view) {
        attachView(view);
    }

    @Override
    protected QtkAlbumDetailModel initModel() {
        return new QtkAlbumDetailModel(this);
    }

    public void getAlbumDetail(String albumId) {
        // Unlike the other requests, this one shows progress. It must be called while a view is
        // attached, because mView is used here without a check.
        mView.showProgress();
        mModel.getAlbumDetail(albumId);
    }

    public void getAlbumDetailSuccess(List<Album> albums) {
        // The models keep no subscription, so an answer may come after the screen is gone.
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showAlbumDetail(albums);
    }

    /**
     * This failure carries a plain message string instead of AppErrorInfo, so it uses its own view
     * method.
     */
    public void getAlbumDetailFailed(String message) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showAlbumDetailFailed(message);
    }

    public void checkIsExistByReferId(String referId) {
        mModel.checkIsExistByReferId(referId);
    }

    /**
     * Whatever the server reports becomes the toggle state, and the activity reads that state to
     * choose add or remove on the next tap.
     */
    public void checkIsExistByReferIdSuccess(boolean exist) {
        if (mView != null) {
            mView.showFavoriteState(exist);
        }
    }

    public void checkIsExistByReferIdFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    public void addMyFavorite(String referId, String referName, String dimension) {
        mModel.addMyFavorite(referId, referName, dimension);
    }

    /**
     * A success switches the shown state to favourite without asking the server again.
     */
    public void addMyFavoriteSuccess() {
        if (mView != null) {
            mView.showFavoriteState(true);
        }
    }

    public void addMyFavoriteFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    /**
     * Removal is keyed by user id and referId, while adding takes a name and a dimension instead.
     */
    public void removeMyFavorite(String userId, String referId) {
        mModel.removeMyFavorite(userId, referId);
    }

    public void removeMyFavoriteSuccess() {
        if (mView != null) {
            mView.showFavoriteState(false);
        }
    }

    public void removeMyFavoriteFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    public void getAlbumPrice(long albumId) {
        mModel.getAlbumPrice(albumId);
    }

    /**
     * The price is a boxed Double and is passed on unchanged, null included.
     */
    public void getAlbumPriceSuccess(Double price) {
        if (mView != null) {
            mView.showAlbumPrice(price);
        }
    }

    public void getAlbumPriceFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    public void getBuyChargeAlbumUrl(long albumId) {
        mModel.getBuyChargeAlbumUrl(albumId);
    }

    /**
     * The URL is handed to the view to open, and this presenter does not inspect it.
     */
    public void getChargeAlbumUrlSuccess(String url) {
        if (mView != null) {
            mView.openChargeAlbumUrl(url);
        }
    }

    public void getChargeAlbumUrlFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    /**
     * Shared by all failures except the detail one, and it drops the error when the view is gone.
     */
    private void showError(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
