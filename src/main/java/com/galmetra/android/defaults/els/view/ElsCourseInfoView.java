/*
 * Implemented by HomeFragment and CourseDownloadDetailActivity. Both act only on showCourseInfo
 * and leave checkUserCanLoadCourse empty.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;

/**
 * ElsCourseInfoPresenter 的界面：课程信息和课程打开校验的结果。
 */
public interface ElsCourseInfoView {

	void showProgress();

	void hideProgress();

	/** 课程信息已取到（ElsCourseInfoPresenter.loadData） */
	void showCourseInfo(ElsCourseInfo elsCourseInfo);

	void showErrorMessage(AppErrorInfo errorInfo);

	/** 课程打开校验已返回（ElsCourseInfoPresenter.loadCourse） */
	void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);
}
