/*
 * Shows a weekly rank H5 page in an X5WebView, titled from the intent extras. A rank name is used
 * when both the rank id and name extras are present; otherwise one of three known rankType values
 * picks a fixed title. The activity is its own click listener for the rank button, which opens
 * AwardRankActivity unless HomeFragment.enabledCustomRank hides it. onDestroy tears down the web
 * view.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class DisRankListActivity extends BaseAppCompatActivity  implements View.OnClickListener{

	private TextView titleText;
	private TbcImgButton imgButton;
	private X5WebView mWebView;
	private ProgressBar mProgressBar;
	private String rankId;
	private String rankType;
	private String rankName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_dis_rank_list);
		initComponents();
	}

	private void initComponents(){
		initCloseBtn();
		Intent intent = getIntent();
		rankType = intent.getStringExtra("rankType");
		// rankId and rankName are taken only when both extras are present; otherwise both stay
		// null and are concatenated into the URL as the text "null".
		if(intent.getStringExtra(HomeFragment.RANKID) != null && intent.getStringExtra(HomeFragment.RANKNAME) != null){
			 rankId = intent.getStringExtra(HomeFragment.RANKID);
			 rankName = intent.getStringExtra(HomeFragment.RANKNAME);
		}
		titleText = findViewById(R.id.title_text);
		if(StringUtils.isNotBlank(rankName)){
			titleText.setText(rankName);
		}else{
			// This branch calls equals on rankType, so it relies on the "rankType" extra being
			// present. An unrecognised type leaves the layout's own title text.
			if(rankType.equals("RANK_ACTIVE")){
				titleText.setText("周活跃榜");
			}else if(rankType.equals("RANK_STUDY")){
				titleText.setText("周学霸榜");
			}else if(rankType.equals("RANK_RICH")){
				titleText.setText("周土豪榜");
			}
		}
		imgButton = findViewById(R.id.weak_rank_button);
		// When the button is hidden, no listener is set, so onClick is reached only while
		// enabledCustomRank is false.
		if(HomeFragment.enabledCustomRank){
			imgButton.setVisibility(View.GONE);
		}else{
			imgButton.setOnClickListener(this);
		}
		
		initWebView();
	}
	
	private void initCloseBtn(){
		TextView closeBtn = findViewById(R.id.close_btn);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	private void initWebView(){
		mWebView = findViewById(R.id.dis_rank_list_webView);
		String resultUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.rankActiveUrl, true, MainApplication.getCorpCode(), 
				MainApplication.getSessionId(), AppInfoUtil.getVersionName(getApplicationContext()), "homePage");
		// rankType and rankId are appended to the formatted URL as extra query parameters, without
		// encoding.
		mWebView.loadUrl(resultUrl + "&rankType="+ rankType + "&rankId="+ rankId);
		
		mProgressBar = findViewById(R.id.dis_rank_list_progressbar);
		// The progress bar follows the load and is hidden at 100. Nothing shows it again for later
		// page loads.
		mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
		GlobalH5UrlDefine.setWebViewClient(mWebView);
	}

	private class ProgressBarWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("type",rankType);
		intent.setClass(this, AwardRankActivity.class);
		startActivity(intent);
	}	
	
	@Override
	protected void onDestroy() {
		// Child views are removed before destroy to release the X5 web view.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
