/*
 * Fetches course data for the ELS course screen through the service from ServiceManager and hands
 * every outcome back to the presenter it was built with. Each public method starts one request and
 * passes it through RxJavaUtil.applySchedulers. It then subscribes an anonymous observer: onNext
 * forwards the result to a success callback, and onError turns the Throwable into an AppErrorInfo
 * for a failure callback. Only the presenter reference is kept as state, so separate requests do
 * not affect each other.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;

import rx.Observer;

public class ElsCourseInfoModel extends BaseMVPModel{

	/**courseInfoPresenter*/
	private ElsCourseInfoPresenter elsCourseInfoPresenter;
	
	public ElsCourseInfoModel(ElsCourseInfoPresenter elsCourseInfoPresenter) {
		this.elsCourseInfoPresenter = elsCourseInfoPresenter;
	}
	
	public void getCourseDetailsById(String courseId) {
		final ElsService service = ServiceManager.getService(ElsService.class);
		service.getCourseByIdForApp(courseId).compose(RxJavaUtil.<ElsCourseInfo>applySchedulers())
				.subscribe(new Observer<ElsCourseInfo>() {

					// Nothing is done on completion because the presenter already received the
					// value in onNext.
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						// Every failure, whatever its type, reaches the presenter as an
						// AppErrorInfo, so the view needs only one error path.
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						elsCourseInfoPresenter.getCourseInfoFailed(appErrorInfo);
					}

					@Override
					public void onNext(ElsCourseInfo elsCourseInfo) {
						elsCourseInfoPresenter.getCourseInfoSuccess(elsCourseInfo);
					}

				});
	}

	/**
	 * The boolean goes to the service's checkUserCanLoadCourse as passed; the verification result
	 * goes to the presenter's getCheckUserCanLoadCourse callbacks.
	 */
	public void checkUserCanLoadCourse(String courseId, boolean checkUserCanLoadCourse) {
		final ElsService service = ServiceManager.getService(ElsService.class);
		service.checkUserCanLoadCourse(courseId,checkUserCanLoadCourse).compose(RxJavaUtil.<ElsCourseVerification>applySchedulers())
		.subscribe(new Observer<ElsCourseVerification>() {
			
			@Override
			public void onCompleted() {
			}
			
			@Override
			public void onError(Throwable throwable) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
				elsCourseInfoPresenter.getCheckUserCanLoadCourseFailed(appErrorInfo);
			}
			
			@Override
			public void onNext(ElsCourseVerification elsCourseVerification) {
				elsCourseInfoPresenter.getCheckUserCanLoadCourseSuccess(elsCourseVerification);
			}
			
		});
	}
}
