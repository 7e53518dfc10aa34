/*
 * Binds the serialized course from the intent straight into the views in onCreate, without any
 * network load. The lecturer falls back to 暂无 when blank, and the cover falls back to the
 * transverse default image. The category button passes the course's categoryId to
 * ElsCategoriesResultMainActivity, which stores it in its static field for its tab fragments.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 课程详情：封面、课程名、讲师和选课人数（extra "courseinfo"，ElsCourseInfo）。
 * “同类课程”打开课程所在分类的课程列表。
 */
public class ElsDetailsMainActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.els_details_main);
		initFinishBtn(R.id.return_btn);
		// Declared final so the click listener below can read the category id from it.
		final ElsCourseInfo elsCourseInfo = (ElsCourseInfo) getIntent().getSerializableExtra("courseinfo");
		((TextView) findViewById(R.id.els_details_title)).setText(elsCourseInfo.getCourseTitle());
		((TextView) findViewById(R.id.els_details_teacher)).setText(ResourcesUtils.getString(R.string.els_lecturer,
				StringUtils.isBlank(elsCourseInfo.getTeacher()) ? "暂无" : elsCourseInfo.getTeacher()));
		((TextView) findViewById(R.id.els_details_select_count)).setText(
				ResourcesUtils.getString(R.string.els_course_number, elsCourseInfo.getSelectCount()));
		ImageLoader.setImageView(findViewById(R.id.els_details_cover), elsCourseInfo.getCoverImgUrl(),
				R.drawable.els_cover_default_transverse_img, this);
		findViewById(R.id.els_details_category_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ElsDetailsMainActivity.this, ElsCategoriesResultMainActivity.class);
				// A null category id opens the all-categories view, since the result screen treats
				// null as all categories.
				intent.putExtra("categoryId", elsCourseInfo.getCategoryId());
				startActivity(intent);
			}
		});
	}
}
