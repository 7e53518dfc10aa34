/*
 * Looks up display names of mobile apps by app code and builds the H5 detail address for one of an
 * app's resources from the configured host.
 */
package com.galmetra.android.defaults.square.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动应用（按应用编码）的默认名称与详情链接
 */
public class MobileAppUtil {
	private static final Map<String, String> APP_DEFAULT_NAMES = new HashMap<String, String>() {
		{
			put("km_user", "知识库");
			put("qa_wenda", "问答");
		}
	};

	/**
	 * 应用的默认名称，未知的应用编码为 ""
	 */
	public static String getAppDefaultName(String appCode) {
		// An unknown or null code gives null from the HashMap, which is turned into an empty
		// string so callers need no null check.
		String name = APP_DEFAULT_NAMES.get(appCode);
		return name == null ? "" : name;
	}

	/**
	 * 应用中一条资源的 H5 详情页地址（用于分享），例如 up_my_course 的课程详情
	 */
	public static String getModelDetailLink(String appCode, String id) {
		// The parts are joined as given, e.g. code km_user and id 7 give the path
		// /h5/km_user/detail.html?id=7 on AppEnvConstants.host.
		return "http://" + AppEnvConstants.host + "/h5/" + appCode + "/detail.html?id=" + id;
	}
}
