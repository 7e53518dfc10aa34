/*
 * Reads the paths of all images in external MediaStore storage, newest modification first, into
 * ImageAlbum items whose selection flag is left false.
 */
package com.galmetra.android.defaults.tam.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galmetra.android.defaults.tam.domain.ImageAlbum;

import java.util.ArrayList;
import java.util.List;

public class ImageAlbumUtil {

	/**
	 * 本机的图片（MediaStore），最新的在前；查询不到时为 null
	 */
	public static List<ImageAlbum> getAlbumList(Context context) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// The resolver can return a null cursor; callers must handle null, while a store with no
		// images gives an empty list.
		if (cursor == null) {
			return null;
		}
		List<ImageAlbum> list = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				ImageAlbum album = new ImageAlbum();
				// Column 0 is DATA, the only column asked for in the projection.
				album.setImagePath(cursor.getString(0));
				list.add(album);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return list;
	}
}
