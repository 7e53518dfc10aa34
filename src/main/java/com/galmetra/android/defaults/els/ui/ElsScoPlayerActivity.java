/*
 * Builds the relative SCO play page address from the course_id and sco_id extras. It then formats
 * that address with the corp code, session id and app version, and writes it into the launching
 * intent as the "url" extra.
 */
package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * 课程中一个SCO（学习单元）的播放页面。由课程页面（ElsMainActivity）以 startActivityForResult 打开，
 * extras "course_id"、"sco_id"；返回后课程页面重新加载，以显示新的学习进度。
 */
public class ElsScoPlayerActivity extends AppWebViewActivity {

	/** SCO播放页面，参数 courseId、scoId */
	private static final String SCO_PLAY_URL = "els/html/courseInfo/scoPlay.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ids are concatenated as they are; a missing extra becomes the text null in the
		// query.
		String url = SCO_PLAY_URL + "?courseId=" + getIntent().getStringExtra("course_id")
				+ "&scoId=" + getIntent().getStringExtra("sco_id");
		getIntent().putExtra("url", GlobalH5UrlDefine.formatH5Url(url, true, MainApplication.getCorpCode(),
				MainApplication.getSessionId(), AppInfoUtil.getVersionName(this), "els"));
		// The url extra is written before the base class's onCreate runs, so the base activity
		// already has it.
		super.onCreate(savedInstanceState);
	}
}
