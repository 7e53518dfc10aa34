/*
 * Holds relative H5 paths and turns them into full URLs only when they are used. It also offers a
 * WebViewClient that keeps navigation inside the given WebView.
 */
package com.galmetra.android.defaults.app.business.constants;

import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5 页面地址。地址是后台（AppEnvConstants.host）上的路径，在使用时（formatH5Url）才拼上后台地址，
 * 因为 host 在运行时才设定。
 */
public class GlobalH5UrlDefine {
	/** 排行榜（周活跃/学霸/土豪榜），参数 rankType、rankId */
	public static String rankActiveUrl = "h5/rank/rankList.html";
	/** 排行榜的奖励说明，参数 rankType */
	public static String awardRankUrl = "h5/rank/awardRank.html";

	/**
	 * 拼出 H5 地址：相对路径前加上后台地址；needParam 为 true 时由 LinkUtil.getFormatLink 加上
	 * app_id、corp_code、eln_session_id、cloud_version 和 from（它自己取企业编码、会话和版本，
	 * 与传入的 corpCode、sessionId、versionName 相同）。
	 */
	public static String formatH5Url(String url, boolean needParam, String corpCode, String sessionId,
			String versionName, String from) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + AppEnvConstants.host + "/" + url;
		}
		return needParam ? LinkUtil.getFormatLink(url, from) : url;
	}

	/**
	 * 页面内的链接在当前 WebView 中打开
	 */
	public static void setWebViewClient(WebView webView) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true tells the view that the app has handled
				// the navigation itself.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
