/*
 * Drives two presenters from one screen. QtkAlbumDetailPresenter handles detail, price, favourite
 * and purchase URL, and a separately held QtkAlbumTracksPresenter handles track pages. On creation
 * the screen asks for detail, price and favourite state at once. Once the detail arrives it knows
 * whether the album is paid and loads track page 1. Further pages come from the scroll listener
 * while trackPageNo is below trackTotalPage, with loadingTracks allowing one request at a time.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkAlbumDetailPresenter;
import com.galmetra.android.defaults.qtk.presenter.QtkAlbumTracksPresenter;
import com.galmetra.android.defaults.qtk.view.QtkAlbumDetailView;
import com.galmetra.android.defaults.qtk.view.QtkAlbumTracksView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * An album: title and intro, price, favourite toggle, the purchase page (paid albums) and the
 * tracks, loaded a page at a time as the list is scrolled to its end.
 */
public class QtkAlbumDetailActivity extends BaseMVPActivity<QtkAlbumDetailPresenter>
        implements QtkAlbumDetailView, QtkAlbumTracksView {

    /** The album id (long). */
    public static final String ALBUM_ID_EXTRA = "albumId";

    /**
     * Read from the extra with a default of 0, so a missing extra asks about album 0.
     */
    private long albumId;
    /**
     * Stays null until showAlbumDetail receives a non-empty list. loadTracks and the favourite
     * name both depend on it.
     */
    private Album mAlbum;
    /**
     * Mirrors the last favourite state shown and decides between add and remove on the next tap.
     * It is false until the server answers.
     */
    private boolean isFavorite;

    /**
     * Not the base-class presenter, so this activity must detach it itself in onDestroy.
     */
    private QtkAlbumTracksPresenter mTracksPresenter;
    /**
     * trackPageNo and trackTotalPage both start at 0, so the scroll listener asks for nothing
     * until the first page has been shown.
     */
    private int trackPageNo;
    private int trackTotalPage;
    private boolean loadingTracks;

    private TextView mTitleTextView;
    private TextView mIntroTextView;
    private TextView mPriceTextView;
    private TextView mFavoriteBtnTextView;
    private TextView mBuyBtnTextView;
    private ArrayAdapter<String> mTrackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_album_detail);
        albumId = getIntent().getLongExtra(ALBUM_ID_EXTRA, 0);
        mTracksPresenter = new QtkAlbumTracksPresenter(this);

        initViews();

        // The favourite and detail requests take the id as text, so 12345 becomes "12345", while
        // price and purchase take the long itself.
        String referId = String.valueOf(albumId);
        mPresenter.getAlbumDetail(referId);
        mPresenter.getAlbumPrice(albumId);
        mPresenter.checkIsExistByReferId(referId);
    }

    @Override
    protected QtkAlbumDetailPresenter initPresenter() {
        return new QtkAlbumDetailPresenter(this);
    }

    private void initViews() {
        initFinishBtn(R.id.return_btn);
        mTitleTextView = findViewById(R.id.qtk_album_detail_title);
        mIntroTextView = findViewById(R.id.qtk_album_detail_intro);
        mPriceTextView = findViewById(R.id.qtk_album_detail_price);
        mFavoriteBtnTextView = findViewById(R.id.qtk_album_detail_favorite_btn);
        mBuyBtnTextView = findViewById(R.id.qtk_album_detail_buy_btn);

        mFavoriteBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String referId = String.valueOf(albumId);
                // The choice follows isFavorite, which changes only when a success callback
                // reaches showFavoriteState.
                if (isFavorite) {
                    mPresenter.removeMyFavorite(MainApplication.getUserId_2(), referId);
                } else {
                    // This screen knows no category (dimension) for the album.
                    mPresenter.addMyFavorite(referId, mAlbum != null ? mAlbum.getAlbumTitle() : null, null);
                }
            }
        });
        mBuyBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getBuyChargeAlbumUrl(albumId);
            }
        });

        ListView trackListView = findViewById(R.id.qtk_album_detail_track_list);
        mTrackAdapter = new ArrayAdapter<>(this, R.layout.qtk_album_track_item, R.id.qtk_album_track_item_title);
        trackListView.setAdapter(mTrackAdapter);
        trackListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This holds on every scroll callback while the end of the list is visible,
                // including when the whole list fits on screen. After page 1 of 3 is shown, the
                // next callback asks for page 2, and loadTracks blocks duplicate requests.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && trackPageNo < trackTotalPage) {
                    loadTracks(trackPageNo + 1);
                }
            }
        });
    }

    private void loadTracks(int pageNo) {
        // One page at a time. A failed page leaves loadingTracks set, so it is not asked for again
        // and again while the list sits at its end.
        if (loadingTracks) {
            return;
        }
        // The flag is set before the request, so scroll callbacks that arrive meanwhile return
        // early.
        loadingTracks = true;
        // mAlbum is already set here, because the first call comes from showAlbumDetail after it
        // is assigned, and later pages only follow that first one.
        mTracksPresenter.getTrackList(albumId, mAlbum.isPaid(), pageNo, trackTotalPage);
    }

    @Override
    public void showAlbumDetail(List<Album> albums) {
        // An empty answer leaves the title and tracks blank, and no track loading starts.
        if (albums == null || albums.isEmpty()) {
            return;
        }
        mAlbum = albums.get(0);
        mTitleTextView.setText(mAlbum.getAlbumTitle());
        mIntroTextView.setText(mAlbum.getAlbumIntro());
        // The buy button is shown only for paid albums.
        mBuyBtnTextView.setVisibility(mAlbum.isPaid() ? View.VISIBLE : View.GONE);
        loadTracks(1);
    }

    @Override
    public void showAlbumDetailFailed(String message) {
        ActivityUtils.showShortToast(this, message);
    }

    @Override
    public void showAlbumPrice(Double price) {
        mPriceTextView.setText(getString(R.string.qtk_album_price, price));
    }

    @Override
    public void showFavoriteState(boolean favorite) {
        isFavorite = favorite;
        // The selected state lets the layout style the button differently for favourite and not
        // favourite.
        mFavoriteBtnTextView.setSelected(favorite);
        mFavoriteBtnTextView.setText(favorite ? R.string.qtk_album_favorite_remove : R.string.qtk_album_favorite_add);
    }

    @Override
    public void openChargeAlbumUrl(String url) {
        Intent intent = new Intent(this, AppWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void showTrackList(List<Track> tracks, int pageNo, int totalPage) {
        // Page 1 replaces the rows, so reloading from the start does not duplicate them, while
        // later pages append.
        if (pageNo == 1) {
            mTrackAdapter.clear();
        }
        if (tracks != null) {
            for (Track track : tracks) {
                addTrackRow(track.getTrackTitle(), track.getDuration());
            }
        }
        tracksShown(pageNo, totalPage);
    }

    @Override
    public void showChargeAlbumTrackList(List<OpenTrackInfo> tracks, int pageNo, int totalPage) {
        if (pageNo == 1) {
            mTrackAdapter.clear();
        }
        if (tracks != null) {
            for (OpenTrackInfo track : tracks) {
                addTrackRow(track.getTrackTitle(), track.getDuration());
            }
        }
        tracksShown(pageNo, totalPage);
    }

    private void addTrackRow(String title, int seconds) {
        // The duration is split into minutes and seconds, so 185 s gives 3 and 5 for the row
        // format.
        mTrackAdapter.add(getString(R.string.qtk_album_track_item, title, seconds / 60, seconds % 60));
    }

    private void tracksShown(int pageNo, int totalPage) {
        // Records the page just shown and the new page count, then clears loadingTracks so the
        // scroll listener may ask for pageNo + 1.
        trackPageNo = pageNo;
        trackTotalPage = totalPage;
        loadingTracks = false;
    }

    @Override
    protected void onDestroy() {
        // Detaching the extra presenter makes its late answers hit the mView == null checks
        // instead of this destroyed screen.
        mTracksPresenter.detachView();
        super.onDestroy();
    }
}
