/*
 * Fetches one page of an album's track list, either from the Ximalaya open SDK for regular albums
 * or from QtkService for charge albums, and hands the result to the presenter given at
 * construction. Both paths request up to 200 tracks per page in ascending time order. They echo
 * the album id, page number and total page count back to the presenter so it can relate each
 * response to its request. Both report failures through getTrackListByIdFailed as an AppErrorInfo.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkAlbumTracksPresenter;
import com.galmetra.android.mc.comp.listview.Page;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class QtkAlbumTracksModel extends BaseMVPModel {

    private QtkAlbumTracksPresenter mQtkAlbumTracksPresenter;

    public QtkAlbumTracksModel(QtkAlbumTracksPresenter presenter) {
        this.mQtkAlbumTracksPresenter = presenter;
    }

    /**
     * Parameters go to the SDK as strings, e.g. album 42 page 3 becomes album_id=42, count=200,
     * sort=time_asc, page=3; totalPage is not sent and only travels back to the presenter.
     */
    public void getTrackListById(final long id, final int pageNo, final int totalPage) {
        Map<String, String> specificParams = new HashMap<>();
        specificParams.put("album_id", String.valueOf(id));
        specificParams.put("count", "200");
        specificParams.put("sort", "time_asc");
        specificParams.put("page", String.valueOf(pageNo));
        CommonRequest.getTracks(specificParams, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                mQtkAlbumTracksPresenter.getTrackListByIdSuccess(trackList, id, pageNo, totalPage);
            }

            @Override
            public void onError(int code, String message) {
                // The SDK error code is discarded; only its message becomes the cause.
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(message);
                mQtkAlbumTracksPresenter.getTrackListByIdFailed(appErrorInfo);
            }
        });
    }

    public void getChargeAlbumTrackList(final long id, final int pageNo, final int totalPage) {
        Map<String, Object> specificParams = new HashMap<>();
        specificParams.put("albumId", id);
        specificParams.put("sort", "time_asc");
        // The Page object carries the page number and a size of 200 to match the SDK path, while
        // album id and sort go as separate query parameters.
        Page<OpenTrackInfo> page = new Page<>();
        page.setPageNo(pageNo);
        page.setPageSize(200);

        QtkService qtkService = ServiceManager.getService(QtkService.class);
        qtkService.listTrackInfoByAlbumId(page, id, "time_asc")
                .compose(RxJavaUtil.<Page<OpenTrackInfo>>applySchedulers())
                .subscribe(new Observer<Page<OpenTrackInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mQtkAlbumTracksPresenter.getTrackListByIdFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(Page<OpenTrackInfo> openTrackInfoPage) {
                        // Success goes to a separate presenter callback because the result is a
                        // Page of OpenTrackInfo rather than an SDK TrackList.
                        mQtkAlbumTracksPresenter.getChargeAlbumTrackListSuccess(openTrackInfoPage, id, pageNo, totalPage);
                    }
                });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
