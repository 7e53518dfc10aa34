/*
 * Callbacks for the album track list screen: progress, errors and paged results. Free albums
 * arrive as SDK Track objects and paid ones as OpenTrackInfo, and both carry the page number and
 * total page count so the view can tell whether more pages follow.
 */
package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public interface QtkAlbumTracksView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo appErrorInfo);

    /** One page of a free album's tracks; page 1 replaces what is shown, later pages append. */
    void showTrackList(List<Track> tracks, int pageNo, int totalPage);

    /** One page of a paid album's tracks, shown the same way. */
    void showChargeAlbumTrackList(List<OpenTrackInfo> tracks, int pageNo, int totalPage);
}
