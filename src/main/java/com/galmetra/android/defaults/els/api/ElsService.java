package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 课程（els）服务。
 */
public interface ElsService {

	/**
	 * 分页获取当前用户可选的课程
	 * @param openPage 页码、每页条数和排序（publishDate、popularity、topRated）
	 * @param categoryId 课程分类，null为全部分类
	 * @param courseType 课程类型，null为全部类型
	 */
	@GET("v1/els/course/listMyCanSelectCourse.html")
	Call<Page<ElsCourseInfo>> listMyCanSelectCourse(@Query("openPage") Page<ElsCourseInfo> openPage,
			@Query("categoryId") String categoryId, @Query("courseType") String courseType);

	/**
	 * 热门排行课程
	 * @param rankType 排行周期，如 MONTH
	 */
	@GET("v1/els/course/loadHotRankCourseList.html")
	Call<List<ElsCourseInfo>> loadHotRankCourseList(@Query("rankType") String rankType);

	/**
	 * 根据课程id获取课程信息
	 */
	@GET("v1/els/course/getCourseByIdForApp.html")
	Observable<ElsCourseInfo> getCourseByIdForApp(@Query("courseId") String courseId);

	/**
	 * 校验用户能否打开课程
	 * @param isCheck 是否校验权限（未选的课程需校验）
	 */
	@GET("v1/els/course/checkUserCanLoadCourse.html")
	Observable<ElsCourseVerification> checkUserCanLoadCourse(@Query("courseId") String courseId,
			@Query("isCheck") boolean isCheck);
}
