/*
 * Callbacks through which the album detail screen is told of progress, errors, the album itself,
 * its price, whether it is a favourite, and the page to buy it on.
 */
package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public interface QtkAlbumDetailView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo appErrorInfo);

    /** The albums of the batch asked for (the one album of the screen). */
    void showAlbumDetail(List<Album> albums);

    /**
     * Takes a plain message, unlike showErrorMessage, which takes an AppErrorInfo.
     */
    void showAlbumDetailFailed(String message);

    void showAlbumPrice(Double price);

    void showFavoriteState(boolean favorite);

    /** Opens the page where the album is bought. */
    void openChargeAlbumUrl(String url);
}
