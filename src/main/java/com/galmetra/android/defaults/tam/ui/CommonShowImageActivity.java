/*
 * Previews the images whose addresses arrive in the string-list extra "url". It adds one
 * full-width ImageView per address to the container and loads each one with Glide.
 */
package com.galmetra.android.defaults.tam.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

import java.util.ArrayList;

/**
 * 预览图片：extra "url" 中的图片地址（file://...）依次显示
 */
public class CommonShowImageActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tam_show_image);
		initFinishBtn(R.id.return_btn);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("url");
		// A missing extra becomes an empty list, so the title shows a count of 0 and no images are
		// added.
		if (urls == null) {
			urls = new ArrayList<>();
		}
		TextView title = findViewById(R.id.tam_show_image_title);
		title.setText(getString(R.string.tam_show_image_title, urls.size()));
		LinearLayout container = findViewById(R.id.tam_show_image_container);
		for (String url : urls) {
			ImageView img = new ImageView(this);
			// Lets the view's height follow the picture's aspect ratio at full width instead of
			// keeping the plain wrap-content box.
			img.setAdjustViewBounds(true);
			container.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			Glide.with(this).load(url).into(img);
		}
	}
}
