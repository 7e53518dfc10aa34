/*
 * Static helpers for the course module. They convert pixels to dip, decide from a course status
 * whether a permission check is needed before opening, and launch ElsMainActivity with the
 * course's title, formatted page URL, the course itself and the caller's origin.
 */
package com.galmetra.android.defaults.els.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;

/**
 * 课程模块的工具方法。
 */
public class ElsNativeUtil {

	/**
	 * 像素转为dip
	 */
	public static float px2dip(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Divides by the display density: 300 px at density 2.0 gives 150 dip.
		return px / density;
	}

	/**
	 * 打开课程前是否要校验用户的权限：已选、学习中和已完成的课程不必校验
	 */
	public static boolean getCheckUserCanLoadCourse(String courseStatus) {
		// Returns true for null or any status other than the three listed, so unknown statuses are
		// always checked.
		return !("SELECTED".equals(courseStatus) || "IN_PROGESS".equals(courseStatus)
				|| "FINISHED".equals(courseStatus));
	}

	/**
	 * 在课程页面（ElsMainActivity）打开课程
	 * @param resourceProtocol 课程页面的地址（checkUserCanLoadCourse 的结果）
	 */
	public static void openElsMainActivity(Fragment fragment, ElsCourseInfo elsCourseInfo,
			String resourceProtocol) {
		// fragment.getActivity() is used twice here, so the fragment must be attached when this is
		// called.
		Intent intent = new Intent(fragment.getActivity(), ElsMainActivity.class);
		intent.putExtra("title", elsCourseInfo.getCourseTitle());
		intent.putExtra("url", LinkUtil.getFormatLink(resourceProtocol, "els"));
		intent.putExtra("ELS", elsCourseInfo);
		// 来源：沿用课程列表界面被打开时的来源（从首页打开时没有）；有来源时课程页面不显示分享按钮
		intent.putExtra("FROM", fragment.getActivity().getIntent().getStringExtra("FROM"));
		fragment.startActivity(intent);
	}
}
