/*
 * Shows the cover, title and lecturer of a course identified by the "courseId" extra. onCreate
 * sets the layout and asks ElsCourseInfoPresenter for the course, and showCourseInfo binds the
 * views when the result arrives. The views are looked up on each call rather than cached as
 * fields.
 */
package com.galmetra.android.defaults.dm.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 课程下载详情：课程页面（ElsMainActivity）的“下载”打开，extra "courseId"。显示要下载的课程
 * （由 ElsCourseInfoPresenter.loadData 取得）。本应用不把课程存到设备上，页面说明课程只能在线学习。
 */
public class CourseDownloadDetailActivity extends BaseMVPActivity<ElsCourseInfoPresenter>
		implements ElsCourseInfoView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_course_download_detail);
		initFinishBtn(R.id.return_btn);
		// The layout is set before this request because showCourseInfo calls findViewById on it.
		mPresenter.loadData(getIntent().getStringExtra("courseId"));
	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		return new ElsCourseInfoPresenter(this);
	}

	/**
	 * A blank lecturer is shown as 暂无 inside the els_lecturer format, and the cover uses the
	 * transverse default image.
	 */
	@Override
	public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
		((TextView) findViewById(R.id.dm_download_course_title)).setText(elsCourseInfo.getCourseTitle());
		((TextView) findViewById(R.id.dm_download_course_teacher)).setText(ResourcesUtils.getString(
				R.string.els_lecturer, StringUtils.isBlank(elsCourseInfo.getTeacher()) ? "暂无" : elsCourseInfo.getTeacher()));
		ImageLoader.setImageView(findViewById(R.id.dm_download_course_cover), elsCourseInfo.getCoverImgUrl(),
				R.drawable.els_cover_default_transverse_img, this);
	}

	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
		// 本页面不打开课程，不做打开校验
	}
}
