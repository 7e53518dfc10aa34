/*
 * Keeps its own copy of the album list and renders each row as a recycled view showing the album
 * title. setAlbums replaces the contents and notifies the list to redraw.
 */
package com.galmetra.android.defaults.qtk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the bought albums list: the album title.
 */
public class QtkChargeAlbumAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This list is never null, so getCount is 0 before setAlbums is called or after it receives
     * null.
     */
    private List<OpenAlbumInfo> mAlbums = new ArrayList<>();

    public QtkChargeAlbumAdapter(Context context) {
        this.mContext = context;
    }

    public void setAlbums(List<OpenAlbumInfo> albums) {
        // Clearing first means that passing null empties the list instead of keeping the old rows.
        mAlbums.clear();
        if (albums != null) {
            mAlbums.addAll(albums);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAlbums.size();
    }

    @Override
    public OpenAlbumInfo getItem(int position) {
        return mAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the albums' own ids, which lets the list track rows by album.
        return mAlbums.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An offered convertView is reused and only then is inflation skipped; the title is set
        // again in both cases, so no stale title remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qtk_charge_album_item, parent, false);
        }
        TextView titleTextView = convertView.findViewById(R.id.qtk_charge_album_item_title);
        titleTextView.setText(getItem(position).getAlbumTitle());
        return convertView;
    }
}
