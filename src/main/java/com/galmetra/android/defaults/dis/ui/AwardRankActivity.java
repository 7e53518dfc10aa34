/*
 * Shows a leaderboard reward H5 page in an X5WebView: the URL is built from the corp code, session
 * id and app version, then the rank type from the launching intent is appended as a query
 * parameter. The web view is torn down in onDestroy before the superclass runs.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * 排行榜奖励：extra "type"（排行榜类型）对应的 H5 页面
 */
public class AwardRankActivity extends BaseAppCompatActivity {
	private X5WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dis_award_rank);
		initFinishBtn(R.id.return_btn);
		String rankType = getIntent().getStringExtra("type");
		mWebView = findViewById(R.id.dis_award_rank_webView);
		String url = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.awardRankUrl, true, MainApplication.getCorpCode(),
				MainApplication.getSessionId(), AppInfoUtil.getVersionName(getApplicationContext()), "homePage");
		mWebView.loadUrl(url + "&rankType=" + rankType);
		GlobalH5UrlDefine.setWebViewClient(mWebView);
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// Child views are removed before destroy; the null check covers the case where
			// onCreate never reached its findViewById.
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
