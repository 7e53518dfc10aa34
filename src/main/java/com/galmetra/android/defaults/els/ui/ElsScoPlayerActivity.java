package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 课程中一个SCO（学习单元）的播放页面。由课程页面（ElsMainActivity）以 startActivityForResult 打开，
 * extras "course_id"、"sco_id"；返回后课程页面重新加载，以显示新的学习进度。
 */
public class ElsScoPlayerActivity extends BaseWebViewActivity {

	/** SCO播放页面，参数 courseId、scoId */
	private static final String SCO_PLAY_URL = "els/html/courseInfo/scoPlay.html";

	private String courseId;

	private String scoId;

	private TextView mTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		courseId = getIntent().getStringExtra("course_id");
		scoId = getIntent().getStringExtra("sco_id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View initTitleLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.mc_web_title_bar, null);
		initFinishBtn(view.findViewById(R.id.mc_web_title_back));
		mTitleTv = (TextView) view.findViewById(R.id.mc_web_title_text);
		return view;
	}

	@Override
	protected TextView showPageTitle() {
		return mTitleTv;
	}

	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		webView.setWebViewClient(new WebViewClient());
		String url = GlobalH5UrlDefine.formatH5Url(SCO_PLAY_URL + "?courseId=" + courseId + "&scoId=" + scoId,
				true, MainApplication.getCorpCode(), MainApplication.getSessionId(),
				AppInfoUtil.getVersionName(this), "els");
		webView.loadUrl(url);
	}
}
