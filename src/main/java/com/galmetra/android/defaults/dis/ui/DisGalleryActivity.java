/*
 * Lets the user pick up to 9 local images from a grid of all album images, starting from any paths
 * passed in the "grid_img_path_list" extra. The album list and the passed-in paths are merged by
 * path, so selected images come first. gridImgPathList and selectedCount are then kept in step as
 * items are toggled. Preview sends the selection to CommonShowImageActivity as file URIs. Confirm
 * returns the list under the same extra name with result code 200.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.adapter.CommonLocalGalleryAdapter;
import com.galmetra.android.defaults.tam.domain.ImageAlbum;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.tam.util.ImageAlbumUtil;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DisGalleryActivity extends BaseAppCompatActivity {

	/**
	 * Holds the selected paths in the order they were picked. initGridView replaces it with the
	 * passed-in list.
	 */
	ArrayList<String> gridImgPathList = new ArrayList<>();
	/**
	 * Keyed by image path, so each path appears once; keeps album order, with passed-in paths that
	 * are not in the album added at the end. The value is the selected flag.
	 */
	Map<String, Boolean> map = new LinkedHashMap<>();
	/**
	 * Kept equal to gridImgPathList.size() by every toggle, and checked against the limit of 9.
	 */
	int selectedCount = 0;

	private Context mContext = this;
	private String mPageName = getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_local_gallery);
		initComponents();
	}

	private void initComponents() {
		initPreviewBtn();
		initGridView();
		initConfirmBtn();
		returnBtn();
		initCancelBtn();
	}

	private void initPreviewBtn() {
		TextView previewBtn = findViewById(R.id.loadpic_preview_btn);
		previewBtn.setVisibility(View.VISIBLE);
		previewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DisGalleryActivity.this, CommonShowImageActivity.class);
				ArrayList<String> newPathList = new ArrayList<>();
				if (selectedCount == 0) {
					ActivityUtils.showLongToast(DisGalleryActivity.this, R.string.tam_photo_wall_not_Preview_image_hint);
				} else {
					if (!ListUtil.isEmptyList(gridImgPathList)) {
						for (int i = 0; i < gridImgPathList.size(); i++) {
							String newUri = "file://" + gridImgPathList.get(i);
							newPathList.add(newUri);
						}
					}
					intent.putStringArrayListExtra("url", newPathList);
					startActivity(intent);
				}
			}
		});
	}

	private void initCancelBtn() {
		TextView cancelBtn = findViewById(R.id.loadpic_cancel_btn);
		cancelBtn.setVisibility(View.GONE);
	}

	private void returnBtn() {
		initFinishBtn(R.id.return_btn);
	}

	private void initConfirmBtn() {
		TbcTextView confirmButton = findViewById(R.id.loadpic_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (selectedCount <= 0) {
					ActivityUtils.showShortToast(DisGalleryActivity.this, "亲，至少的选择一张图片吧");
				} else {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("grid_img_path_list", gridImgPathList);
					// The result code is the literal 200, not RESULT_OK, so the caller has to
					// compare against 200.
					setResult(200, intent);
					finish();
				}
			}
		});
	}

	private void initGridView() {
		TextView selectedPicCountTv = findViewById(R.id.loadpic_selected_pic_count);
		List<ImageAlbum> list = ImageAlbumUtil.getAlbumList(this);
		gridImgPathList = getIntent().getStringArrayListExtra("grid_img_path_list");
		if (ListUtil.isEmptyList(gridImgPathList)) {
			gridImgPathList = new ArrayList<>();
		}
		// Pre-selected paths count toward the limit of 9 from the start.
		selectedCount = gridImgPathList.size();
		selectedPicCountTv.setText(selectedCount + "");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ImageAlbum album = list.get(i);
				map.put(album.getImagePath(), album.isSelected());
			}
		}
		// Passed-in paths are counted and listed, so each is marked true. Paths not found in the
		// album are appended as selected entries.
		for (int j = 0; j < gridImgPathList.size(); j++) {
			String imgPath = gridImgPathList.get(j);
			map.put(imgPath, true);
		}
		final List<ImageAlbum> data = new ArrayList<>();
		// Selected entries are inserted at index 0, which puts them before unselected ones but
		// reverses their order; selected A, B, C in map order end up as C, B, A.
		for (Map.Entry<String, Boolean> entry : map.entrySet()) {
			ImageAlbum imageAlbum = new ImageAlbum();
			imageAlbum.setImagePath(entry.getKey());
			imageAlbum.setSelected(entry.getValue());
			if (imageAlbum.isSelected()) {
				data.add(0, imageAlbum);
			} else {
				data.add(imageAlbum);
			}
		}
		final GridView gridView = findViewById(R.id.load_all_pic);
		CommonLocalGalleryAdapter commonLocalGalleryAdapter = new CommonLocalGalleryAdapter(data, this);
		gridView.setAdapter(commonLocalGalleryAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ImageAlbum album = data.get(position);
				if (album.isSelected()) {
					if (selectedCount > 0) {
						selectedCount--;
						album.setSelected(false);
						gridImgPathList.remove(album.getImagePath());
						// getChildAt takes an index among the on-screen children, so the adapter
						// position is shifted by the first visible position to find the tapped
						// row's view.
						int firstVisiblePosition = gridView.getFirstVisiblePosition();
						View itemView = gridView.getChildAt(position - firstVisiblePosition);
						ImageView iv = itemView.findViewById(R.id.comm_album_item_select_logo);
						iv.setImageResource(R.drawable.pic_isselected_not);
					}
				} else {
					// A tap on a tenth unselected image leaves the selection unchanged and shows a
					// toast.
					if (selectedCount < 9) {
						album.setSelected(true);
						selectedCount++;
						String path = album.getImagePath();
						gridImgPathList.add(path);
						int firstVisiblePosition = gridView.getFirstVisiblePosition();
						View itemView = gridView.getChildAt(position - firstVisiblePosition);
						ImageView iv = itemView.findViewById(R.id.comm_album_item_select_logo);
						iv.setImageResource(R.drawable.pic_isselected);
					} else {
						ActivityUtils.showShortToast(DisGalleryActivity.this, "最多只能上传9张图片");
					}
				}
				// The count text is refreshed after every tap, including taps that changed
				// nothing.
				selectedPicCountTv.setText(selectedCount + "");
			}
		});
	}
}
