/*
 * Result type of checkUserCanLoadCourse, delivered to ElsCourseInfoView.checkUserCanLoadCourse,
 * with getters only.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 课程打开校验的结果：用户是否有权限，以及课程页面的地址。
 */
public class ElsCourseVerification implements Serializable {

	/** 是否有权限打开课程，可能为null（按无权限处理） */
	private Boolean hasAuth;

	/** 课程资源（课程页面）的地址 */
	private String resourceProtocol;

	public Boolean getHasAuth() {
		return hasAuth;
	}

	public String getResourceProtocol() {
		return resourceProtocol;
	}

}
