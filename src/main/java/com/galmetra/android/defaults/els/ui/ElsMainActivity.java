/*
 * Shows an ELS course or knowledge page in an X5 web view and connects it to native screens.
 * Intent extras supply the title, start URL, course info and FROM value. Page scripts call the
 * object registered as mobile_android. Its methods either share on the UI thread or post messages
 * to a handler that opens the download, player or colleague-share activity. Each finished page
 * load decides whether the share button shows and what it does, and returning from the player
 * reloads the page.
 */
package com.galmetra.android.defaults.els.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

@SuppressLint("SetJavaScriptEnabled")
public class ElsMainActivity extends BaseWebViewActivity {

	/**
	 * Starts as the intent URL and is replaced by each finished page's URL, so the share button
	 * acts on the page currently shown.
	 */
	private String url;
	private Handler handler;
	
	/**
	 * These what codes tell handleMessage which activity to open; REQUESTCODE tags the player
	 * launch so onActivityResult can recognise its return.
	 */
	private static final int DOWNLOAD_MESSAGEWHAT = 100;
	private static final int PLAY_MESSAGEWHAT = 101;
	private static final int REQUESTCODE = 102;
	private static final int SHARE_MESSAGEWHAT = 107;
	private X5WebView mX5WebView;
	private TextView mTitleTv;
	private String title;
	/**
	 * Static, so all instances share the value written by the most recently created one.
	 */
	public static String FROM;
	private ElsCourseInfo elsCourseInfo;
	TbcImgButton tbcImgButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		
		//启动同步服务
		ElsSyncServiceUtil.startService(this,new Intent());
		// Fields are filled and the handler is created before super.onCreate, so title, url and
		// handler are ready if the base class calls the hooks below during creation.
		initData();
		initHandler();
		super.onCreate(savedInstanceState);
		
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		elsCourseInfo = (ElsCourseInfo) intent
				.getSerializableExtra("ELS");
		// A missing extra leaves null, which onPageFinished treats the same as an empty string.
		FROM = intent.getStringExtra("FROM");

	}

	@Override
	protected View initTitleLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.els_main,null);
		
		TextView returnBtn = view.findViewById(R.id.close_btn);
		initFinishBtn(returnBtn);

		mTitleTv = view.findViewById(R.id.els_main_title_tv);
		if (mTitleTv != null) {
			if (StringUtils.isNotEmpty(title)) {
				mTitleTv.setText(title);
			}
		}
		
		tbcImgButton = view.findViewById(R.id.els_share_btn);
		return view;
	}

	/**
	 * Returns null when the intent supplied a title, so that text stays as set in initTitleLayout;
	 * otherwise the title view is handed back.
	 */
	@Override
	protected TextView showPageTitle() {
		if (StringUtils.isNotEmpty(title)) {
			return null;
		} else {
			return mTitleTv;
		}
	}

	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		
		System.out.println("els--url------->" + url);
		
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			// The share button is set in two passes. The first hides it for a non-blank FROM, or
			// otherwise shows it and attaches the click handler. The second then overrides
			// visibility by page type. Example: with FROM null and a URL containing /courseInfo/,
			// both passes leave it visible and a click runs COURSE.share() in the page. With FROM
			// null on a page that is neither a course nor a knowledge page, the second pass hides
			// it.
			@Override
			public void onPageFinished(WebView view, String webUrl) {
				super.onPageFinished(view, webUrl);
				url = webUrl;
				if (StringUtils.isNotEmpty(url)) {
					if(StringUtils.isNotBlank(FROM)){
						tbcImgButton.setVisibility(View.GONE);
					}else{
						tbcImgButton.setVisibility(View.VISIBLE);
						tbcImgButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The click reads the url field at click time, so it follows later
								// page loads. The last branch shares the intent's course info
								// through socializeShare.
								if(url.contains("/courseInfo/")){
									mX5WebView.loadUrl("javascript:COURSE.share()");
								}else if (url.contains("/kmView.do?knowledgeId")||url.contains("#/toKnowledgeView/")) {
									mX5WebView.loadUrl("javascript:KM.share()");
								} else {
									String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo
											.getId());
										socializeShare(elsCourseInfo.getCourseTitle(),elsCourseInfo.getCourseTitle(),shareUrl,elsCourseInfo.getCoverImgUrl(),elsCourseInfo.getId(),"els");
								}
							}
						});
					}
					
					if(url.contains("/courseInfo/") && StringUtils.isEmpty(FROM)){
						tbcImgButton.setVisibility(View.VISIBLE);
					}else {
						if (url.contains("/kmView.do?knowledgeId")||url.contains("#/toKnowledgeView/")) {
							tbcImgButton.setVisibility(View.VISIBLE);
						} else {
							tbcImgButton.setVisibility(View.GONE);
						}
					}
				}
			}
		});

		webView.loadUrl(url);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

		// Kept so the click handler and onActivityResult, which run after this method returns, can
		// reach the view.
		mX5WebView = webView;

		// Methods marked @JavascriptInterface can be called from page scripts as mobile_android.
		// UI work is moved to the main thread through runOnUiThread or the handler rather than
		// done inline.
		webView.addJavascriptInterface(new WebViewJavaScriptFunction() {

			@Override
			public void onJsFunctionCalled(String tag) {
			}

			@JavascriptInterface
			public void shareToOther(final String title_km,
					final String descr_km, final String kmShareUrl,
					final String kmShareImageUrl, final String kmShareId,
					final String kmShareType) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ShareUtil shareUtil = new ShareUtil(ElsMainActivity.this);
						shareUtil.socializeShare(handler,title_km, descr_km, kmShareUrl,
								kmShareImageUrl, kmShareId, kmShareType);
					}
				});

			}

			@JavascriptInterface
			public void playSco(String course_id, String sco_id) {
				// A Pair carries both ids in one Message object; handleMessage reads first as
				// course_id and second as sco_id.
				Pair<String, String> pair = new Pair<String, String>(course_id,
						sco_id);
				Message.obtain(handler, PLAY_MESSAGEWHAT, pair)
						.sendToTarget();
			}

			@JavascriptInterface
			public void courseDownload(String course_id) {
				// The handler casts obj back to String, so this message must carry only the course
				// id.
				Message.obtain(handler, DOWNLOAD_MESSAGEWHAT, course_id)
						.sendToTarget();
			}

		}, "mobile_android");

	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Looper.myLooper() is the looper of the thread running onCreate, so messages posted from
		// the JavaScript bridge are handled on that thread.
		handler = new Handler(Looper.myLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNLOAD_MESSAGEWHAT:
					Intent downloadIntent = new Intent();
					downloadIntent.setClass(ElsMainActivity.this,
							CourseDownloadDetailActivity.class);
					downloadIntent.putExtra("courseId", (String) msg.obj);
					startActivity(downloadIntent);
					break;
				case PLAY_MESSAGEWHAT:
					Intent playIntent = new Intent();
					@SuppressWarnings("unchecked")
					Pair<String, String> pair = (Pair<String, String>) msg.obj;
					playIntent.setClass(ElsMainActivity.this,
							ElsScoPlayerActivity.class);
					playIntent.putExtra("course_id", pair.first);
					playIntent.putExtra("sco_id", pair.second);
					// Started for a result so that returning from the player triggers the reload
					// in onActivityResult.
					startActivityForResult(playIntent,REQUESTCODE);
					break;
				case SHARE_MESSAGEWHAT:
					// obj must be a ColleagueShare, such as the one that socializeShare's custom
					// button posts.
					ColleagueShare share = (ColleagueShare) msg.obj;
					Intent intent = new Intent(ElsMainActivity.this,
							DisColleagueSendShareActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("shareKmDetail", share);
					intent.putExtras(bundle);
					startActivity(intent);

					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		try {
			super.onConfigurationChanged(newConfig);
			System.out.println("------------onconfig");
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens a share board listing the WEIXIN and WEIXIN_CIRCLE platforms plus a custom colleague
	 * button. Every tap first copies the six arguments into colleagueShare.
	 */
	public void socializeShare(final String title_km, final String descr_km,
			final String kmShareUrl, final String kmShareImageUrl,
			final String kmShareId, final String kmShareType) {
		final ColleagueShare colleagueShare = new ColleagueShare();
		new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE)
				.addButton("share_circle_of_workmate_btn",
						"share_circle_of_workmate_btn", "discover_workmate",
						"discover_workmate")
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
						colleagueShare.setShareTitle(title_km);
						colleagueShare.setShareDescription(descr_km);
						colleagueShare.setShareUrl(kmShareUrl);
						colleagueShare.setImageUrl(kmShareImageUrl);
						colleagueShare.setResourceId(kmShareId);
						colleagueShare.setResourceType(kmShareType);
						// A null SHARE_MEDIA means the custom button was tapped; its keyword is
						// checked before SHARE_MESSAGEWHAT is posted. A real platform starts a
						// direct share with title, text, target URL and image.
						if (share_media == null) {
							if (snsPlatform.mKeyword
									.equals("share_circle_of_workmate_btn")) {
								// 自定义按钮的点击事件
								Message.obtain(handler, SHARE_MESSAGEWHAT,
										colleagueShare).sendToTarget();
							}
						} else {
							new ShareAction(ElsMainActivity.this)
									.setPlatform(share_media)
									.setCallback(new ShareUtil.CustomShareListener(ElsMainActivity.this))
									.withTitle(title_km).withText(descr_km)
									.withTargetUrl(kmShareUrl)
									.withMedia(
											new UMImage(ElsMainActivity.this,
													kmShareImageUrl)).share();
						}
					}
				}).open();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the player triggers the reload, including a cancelled return.
		if(requestCode == REQUESTCODE){
			// The reload is posted to the web view's queue instead of running inline within
			// onActivityResult.
			mX5WebView.post(new Runnable() {

				@Override
				public void run() {
					mX5WebView.reload();
				}
			});
		}
	}
	
}
