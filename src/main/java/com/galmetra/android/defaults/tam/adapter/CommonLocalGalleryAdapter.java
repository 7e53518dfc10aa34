/*
 * Feeds a grid of local photos: each cell loads the image file at the item's path with Glide and
 * shows one of two drawables for its selected flag. The adapter keeps the list it was given rather
 * than copying it, so flags changed on the ImageAlbum items show after notifyDataSetChanged.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.domain.ImageAlbum;

import java.io.File;
import java.util.List;

/**
 * 本机图片的网格：图片及其选中标记（comm_album_item_select_logo）
 */
public class CommonLocalGalleryAdapter extends BaseAdapter {
	private List<ImageAlbum> list;
	private Context context;

	public CommonLocalGalleryAdapter(List<ImageAlbum> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells keep their old children, so both image views are looked up and set again
		// on every call; this stops an earlier picture or flag from showing through.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tam_local_gallery_item, parent, false);
		}
		ImageAlbum album = list.get(position);
		ImageView img = convertView.findViewById(R.id.comm_album_item_img);
		ImageView selectLogo = convertView.findViewById(R.id.comm_album_item_select_logo);
		Glide.with(context).load(new File(album.getImagePath())).into(img);
		selectLogo.setImageResource(album.isSelected() ? R.drawable.pic_isselected : R.drawable.pic_isselected_not);
		return convertView;
	}
}
