/*
 * Shows the albums the user has bought in a list and opens the detail screen for a tapped row.
 * onCreate wires the layout, the adapter and the row click before asking the presenter for the
 * list, so the adapter exists when the result comes back through showChargeAlbumList. The click
 * reads the album from the adapter by position and passes only its id to QtkAlbumDetailActivity.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.qtk.adapter.QtkChargeAlbumAdapter;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkChargeAlbumPresenter;
import com.galmetra.android.defaults.qtk.view.QtkChargeAlbumView;

import java.util.List;

/**
 * The albums the user has bought; a row opens the album's detail.
 */
public class QtkChargeAlbumActivity extends BaseMVPActivity<QtkChargeAlbumPresenter> implements QtkChargeAlbumView {

    private ListView mAlbumListView;
    private TextView mEmptyTextView;
    private QtkChargeAlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_charge_album);
        initFinishBtn(R.id.return_btn);

        mAlbumListView = findViewById(R.id.qtk_charge_album_list);
        mEmptyTextView = findViewById(R.id.qtk_charge_album_empty);
        mAdapter = new QtkChargeAlbumAdapter(this);
        mAlbumListView.setAdapter(mAdapter);
        mAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenAlbumInfo album = mAdapter.getItem(position);
                Intent intent = new Intent(QtkChargeAlbumActivity.this, QtkAlbumDetailActivity.class);
                intent.putExtra(QtkAlbumDetailActivity.ALBUM_ID_EXTRA, album.getId());
                startActivity(intent);
            }
        });

        // Asked last, after mAdapter and the empty label are set, because showChargeAlbumList, the
        // view callback for the result, uses both.
        mPresenter.getChargeAlbumList();
    }

    @Override
    protected QtkChargeAlbumPresenter initPresenter() {
        return new QtkChargeAlbumPresenter(this);
    }

    @Override
    public void showChargeAlbumList(List<OpenAlbumInfo> albums) {
        mAdapter.setAlbums(albums);
        // The label follows the adapter's count after setAlbums, so an empty list shows it and any
        // row hides it again.
        mEmptyTextView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
