/*
 * Callbacks for the bought-albums screen: progress, error reporting and the list result, which
 * QtkChargeAlbumActivity turns into rows or an empty label.
 */
package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;

import java.util.List;

public interface QtkChargeAlbumView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo appErrorInfo);

    /** The albums the user has bought; may be empty. */
    void showChargeAlbumList(List<OpenAlbumInfo> albums);
}
