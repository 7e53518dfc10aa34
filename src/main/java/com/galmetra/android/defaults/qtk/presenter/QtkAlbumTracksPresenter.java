/*
 * Routes a track-page request to one of two model calls according to the paid flag. Both answers
 * are turned into the view's page number and page count. The free-album answer brings its own page
 * count, while the paid one brings a total row count that is converted to pages here.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.model.QtkAlbumTracksModel;
import com.galmetra.android.defaults.qtk.view.QtkAlbumTracksView;
import com.galmetra.android.mc.comp.listview.Page;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

/**
 * The tracks of an album, a page (200, oldest first) at a time: a free album's from the audio
 * platform, a paid album's from the backend.
 */
public class QtkAlbumTracksPresenter extends BaseMVPPresenter<QtkAlbumTracksView, QtkAlbumTracksModel> {

    public QtkAlbumTracksPresenter(QtkAlbumTracksView view) {
        attachView(view);
    }

    @Override
    protected QtkAlbumTracksModel initModel() {
        return new QtkAlbumTracksModel(this);
    }

    /**
     * paid chooses the backend over the audio platform. totalPage is only passed through to the
     * model and is not used here.
     */
    public void getTrackList(long albumId, boolean paid, int pageNo, int totalPage) {
        mView.showProgress();
        if (paid) {
            mModel.getChargeAlbumTrackList(albumId, pageNo, totalPage);
        } else {
            mModel.getTrackListById(albumId, pageNo, totalPage);
        }
    }

    public void getTrackListByIdSuccess(TrackList trackList, long id, int pageNo, int totalPage) {
        // The models keep no subscription, so an answer may come after the screen is gone.
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        // The page count comes from the answer's getTotalPage, not from the totalPage argument.
        mView.showTrackList(trackList.getTracks(), pageNo, trackList.getTotalPage());
    }

    public void getChargeAlbumTrackListSuccess(Page<OpenTrackInfo> page, long id, int pageNo, int totalPage) {
        if (mView == null) {
            return;
        }
        // The page count rounds up: 450 tracks give (450 + 199) / 200 = 3 pages, 400 give 2, and 0
        // give 0.
        mView.hideProgress();
        // The model asks for pages of 200 tracks.
        mView.showChargeAlbumTrackList(page.getRows(), pageNo, (page.getTotal() + 199) / 200);
    }

    /**
     * Hides progress before showing the error, so the spinner does not outlive a failed request.
     */
    public void getTrackListByIdFailed(AppErrorInfo appErrorInfo) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
