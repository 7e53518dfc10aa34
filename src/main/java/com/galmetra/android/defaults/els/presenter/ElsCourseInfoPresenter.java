/*
 * Mediates between ElsCourseInfoView and ElsCourseInfoModel. Each load method shows progress and
 * starts one model request. The model later calls exactly one success or failure method, which
 * hides progress and then passes the result or the AppErrorInfo to the view. Both request kinds
 * report errors through the same showErrorMessage.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.model.ElsCourseInfoModel;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;

public class ElsCourseInfoPresenter extends BaseMVPPresenter<ElsCourseInfoView, ElsCourseInfoModel>{
	
	public ElsCourseInfoPresenter(ElsCourseInfoView elsCourseInfoView) {
		attachView(elsCourseInfoView);
	}
	
	/**
	 * Gives the model a reference to this presenter so its observers can call the callbacks below.
	 */
	@Override
	protected ElsCourseInfoModel initModel() {
		return new ElsCourseInfoModel(this);
	}

	public void loadData(String courseId) {
		mView.showProgress();
		mModel.getCourseDetailsById(courseId);
	}
	
	public void getCourseInfoSuccess(ElsCourseInfo elsCourseInfo) {
		// Progress is hidden on success and on failure alike, so each showProgress from a load
		// method is matched by one hide.
		mView.hideProgress();
		mView.showCourseInfo(elsCourseInfo);
	}
	
	public void getCourseInfoFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}
	
	
	
	public void loadCourse(String courseId, boolean checkUserCanLoadCourse) {
		mView.showProgress();
		mModel.checkUserCanLoadCourse(courseId, checkUserCanLoadCourse);
		
	}

	public void getCheckUserCanLoadCourseSuccess(
			ElsCourseVerification elsCourseVerification) {
		mView.hideProgress();
		mView.checkUserCanLoadCourse(elsCourseVerification);
	}
	
	public void getCheckUserCanLoadCourseFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}
	
}
