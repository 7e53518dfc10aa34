/*
 * Loads album details, favorite status, discounted price and the purchase URL for one album
 * screen, and adds or removes it as a favorite, reporting every outcome to the presenter given at
 * construction. Album details come through the Ximalaya open SDK callback API; everything else
 * goes through QtkService from ServiceManager, composed with RxJavaUtil.applySchedulers and
 * subscribed with an Observer. Each method is independent and fire-and-forget: results reach the
 * presenter only through its Success or Failed callbacks. The Rx paths report only from onNext and
 * onError, and onError wraps the throwable with ThrowableUtil into an AppErrorInfo.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.qtk.presenter.QtkAlbumDetailPresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class QtkAlbumDetailModel extends BaseMVPModel {

    /**
     * Receiver of every success and failure callback; it is set once by the constructor and never
     * replaced.
     */
    private QtkAlbumDetailPresenter mQtkAlbumDetailPresenter;

    public QtkAlbumDetailModel(QtkAlbumDetailPresenter presenter) {
        this.mQtkAlbumDetailPresenter = presenter;
    }

    /**
     * The album id is sent as the SDK's ids parameter, so the presenter receives the SDK's album
     * list rather than a single album.
     */
    public void getAlbumDetail(String albumId) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", albumId);
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {

            @Override
            public void onSuccess(BatchAlbumList batchAlbumList) {
                // A null batch is reported as a failure with a fixed message instead of passing
                // null on; the SDK's numeric error code in onError is dropped and only its message
                // is forwarded.
                if(batchAlbumList != null) {
                    mQtkAlbumDetailPresenter.getAlbumDetailSuccess(batchAlbumList.getAlbums());
                } else {
                    mQtkAlbumDetailPresenter.getAlbumDetailFailed("数据源错误");
                }
            }

            @Override
            public void onError(int code, String message) {
                mQtkAlbumDetailPresenter.getAlbumDetailFailed(message);
            }
        });
    }

    public void checkIsExistByReferId(String referId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        qtkService.checkIsExistByReferId(referId)
                .compose(RxJavaUtil.<Boolean>applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mQtkAlbumDetailPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // A null answer is read as not yet a favorite, so the presenter's success
                        // callback always receives a real boolean.
                        if(result != null) {
                            mQtkAlbumDetailPresenter.checkIsExistByReferIdSuccess(result);
                        } else {
                            mQtkAlbumDetailPresenter.checkIsExistByReferIdSuccess(false);
                        }
                    }
                });
    }

    public void addMyFavorite(String referId, String referName, String dimension) {
        MyFavorite myFavorite = new MyFavorite();
        // The favorite type is fixed to ALBUM here; the caller supplies only id, name and
        // dimension.
        myFavorite.setReferType("ALBUM");
        myFavorite.setReferId(referId);
        myFavorite.setReferName(referName);
        myFavorite.setDimension(dimension);

        QtkService qtkService = ServiceManager.getService(QtkService.class);
        qtkService.addMyFavorite(myFavorite)
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mQtkAlbumDetailPresenter.addMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(String result) {
                        // Success is judged by a non-blank string in the reply; an empty or
                        // whitespace-only reply is turned into a failure with a fixed cause, just
                        // as a transport error would be.
                        if(StringUtils.isNotBlank(result)) {
                            mQtkAlbumDetailPresenter.addMyFavoriteSuccess();
                        } else {
                            AppErrorInfo errorInfo = new AppErrorInfo();
                            errorInfo.setCause("添加喜欢失败");
                            mQtkAlbumDetailPresenter.addMyFavoriteFailed(errorInfo);
                        }
                    }
                });
    }

    public void removeMyFavorite(String userId, String referId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        qtkService.removeMyFavorite(userId, referId)
                .compose(RxJavaUtil.<Integer>applySchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mQtkAlbumDetailPresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(Integer result) {
                        // The reply is a count: for example 1 means success, while 0 or null
                        // produce an AppErrorInfo with a fixed cause and go to the same failure
                        // callback used for network errors.
                        if(result != null && result != 0) {
                            mQtkAlbumDetailPresenter.removeMyFavoriteSuccess();
                        } else {
                            AppErrorInfo errorInfo = new AppErrorInfo();
                            errorInfo.setCause("取消喜欢失败");
                            mQtkAlbumDetailPresenter.removeMyFavoriteFailed(errorInfo);
                        }
                    }
                });
    }

    public void getAlbumPrice(long albumId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        qtkService.findDiscountedPriceByAlbumId(albumId)
                .compose(RxJavaUtil.<Double>applySchedulers())
                .subscribe(new Observer<Double>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mQtkAlbumDetailPresenter.getAlbumPriceFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(Double price) {
                        // The price is passed through as received, with no null check, unlike the
                        // favorite lookups above.
                        mQtkAlbumDetailPresenter.getAlbumPriceSuccess(price);
                    }
                });
    }

    public void getBuyChargeAlbumUrl(long albumId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // The numeric album id doubles as the goods code, e.g. 12345 is sent as goodsCode=12345.
        qtkService.getGoodUrlByGoodsCode(String.valueOf(albumId))
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mQtkAlbumDetailPresenter.getChargeAlbumUrlFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(String url) {
                        mQtkAlbumDetailPresenter.getChargeAlbumUrlSuccess(url);
                    }
                });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
