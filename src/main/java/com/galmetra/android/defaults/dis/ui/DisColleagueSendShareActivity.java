/*
 * Shows a colleague-circle share built from the ColleagueShare passed in the "shareKmDetail"
 * extra, and lets the user add text before publishing it through DiscoverService. onCreate reads
 * the share before any view setup, because initContentInfo and initPostBtn both read from it.
 * Publishing encodes the text and link into a WorkmateCircleItem and keeps the RxJava subscription
 * so that onDestroy can cancel it. The back key and the return button both go through the exit
 * dialog. The static AppWebViewActivity.shareConfirm is set true on a successful publish and false
 * when the user exits.
 */
package com.galmetra.android.defaults.dis.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observer;
import rx.Subscription;

public class DisColleagueSendShareActivity extends BaseAppCompatActivity {

	/**
	 * Dereferenced straight away in onCreate, so a missing extra makes getSerializableExtra return
	 * null and the activity fails with a NullPointerException.
	 */
	private ColleagueShare colleagueShare;

	/**
	 * Holds only the latest publish request, so that onDestroy can unsubscribe from it.
	 */
	protected Subscription mSubscription;

	private TbcProgressBar mTbcProgressBar;

	private WorkmateCircleItem workmateCircleItem;

	private String editContent;

	private EditText shareEditText;

	private TextView shareDescriptionTextView;

	private TextView shareTitleText;

	private ImageView shareImageCover;

	/** The link as it came in; each publish encodes it afresh. */
	private String shareUrl;

	/**
	 * Starting lastClickTime at 0 lets the first tap through, since the current time in
	 * milliseconds is far larger than 1000.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView's follow-up init calls, which read the title, type,
		// description and image URL from this object.
		colleagueShare = (ColleagueShare) getIntent().getSerializableExtra("shareKmDetail");
		shareUrl = colleagueShare.getShareUrl();
		setContentView(R.layout.activity_dis_colleague_send_share_km);

		initReturnBtn();
		initContentInfo();
		initPostBtn();
	}

	private void initReturnBtn() {
		TextView returnBtn = findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReturnDialog();
			}
		});
	}

	private void initContentInfo() {
		shareEditText = findViewById(R.id.dis_share_et_content);
		shareEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter stays hidden while characters remain, shows 0 in praise_item at
				// exactly 300, and shows a negative number in color_FD3259 past the limit; for
				// example, 305 characters displays "-5".
				int leftLength = 300 - s.length();
				TextView wordCount = findViewById(R.id.dis_share_tv_word_count);
				if (leftLength < 0) {
					wordCount.setVisibility(View.VISIBLE);
					wordCount.setText(String.valueOf(leftLength));
					wordCount.setTextColor(getResources().getColor(R.color.color_FD3259));
				} else if (leftLength == 0) {
					wordCount.setVisibility(View.VISIBLE);
					wordCount.setText(String.valueOf(leftLength));
					wordCount.setTextColor(getResources().getColor(R.color.praise_item));
				} else {
					wordCount.setVisibility(View.GONE);
				}
			}
		});

		shareImageCover = findViewById(R.id.km_share_img);
		shareTitleText = findViewById(R.id.km_share_title);
		shareDescriptionTextView = findViewById(R.id.km_share_description);
		editContent = shareEditText.getText().toString();
		String shareDescription = colleagueShare.getShareDescription();
		String shareTitle = colleagueShare.getShareTitle();
		String shareType = colleagueShare.getResourceType();
		// The title is set for every type. Only "KM" replaces an empty title with a default
		// string.
		shareTitleText.setText(shareTitle);
		shareDescriptionTextView.setVisibility(View.GONE);
		// "KM", "els" and "QA" use fixed drawables. "QTK_TRACK" and any other type load
		// getImageUrl with Glide, and only "QTK_TRACK" reveals the description.
		if ("KM".equals(shareType)) {
			if (StringUtils.isNotEmpty(shareTitle)) {
				shareTitleText.setText(shareTitle);
			} else {
				shareTitleText.setText(R.string.dis_share_no_title_default);
			}
			shareImageCover.setBackground(getResources().getDrawable(R.drawable.dis_message_default_km_img));
		} else if ("els".equals(shareType)) {
			shareImageCover.setBackground(getResources().getDrawable(R.drawable.dis_message_default_course_img));
		} else if ("QA".equals(shareType)) {
			shareImageCover.setBackground(getResources().getDrawable(R.drawable.dis_message_default_qa_img));
		} else if ("QTK_TRACK".equals(shareType)) {
			Glide.with(this).load(colleagueShare.getImageUrl()).into(shareImageCover);
			shareDescriptionTextView.setVisibility(View.VISIBLE);
			shareDescriptionTextView.setText(shareDescription);
		} else {
			Glide.with(this).load(colleagueShare.getImageUrl()).into(shareImageCover);
		}
	}

	private void initPostBtn() {
		TextView postText = findViewById(R.id.dis_share_colleague_publish_btn);

		workmateCircleItem = new WorkmateCircleItem();
		// One progress bar is built here and reused by every publish. It is dismissed on the
		// over-limit path, on error, on a false result, and in jumpIntent.
		mTbcProgressBar = new TbcProgressBar.Builder().createOn(this).build();
		postText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ignore taps that come faster than the minimum delay
				if ((System.currentTimeMillis() - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
					lastClickTime = System.currentTimeMillis();
					// The content is trimmed before encoding, but the 300 limit below is checked
					// against the untrimmed text.
					workmateCircleItem.setContent(DecodeUtils.encodeMessage(shareEditText.getText().toString().trim()));

					// The encoded URL is written back into the same colleagueShare object that is
					// attached to the item, encoded from the link as it came in.
					colleagueShare.setShareUrl(DecodeUtils.encodeMessage(shareUrl));

					workmateCircleItem.setImColleagueShare(colleagueShare);

					mTbcProgressBar.show();
					// The item is already filled and the progress bar shown before this check.
					// Over 300 characters, a dialog appears, the bar is dismissed and nothing is
					// sent.
					if (shareEditText.getText().length() <= 300) {
						mTbcProgressBar.show();
						initContentInfo();
						publishColleagueMsgWithShare(workmateCircleItem);
					} else {
						DisDeleteDialog disToastDialog = new DisDeleteDialog(DisColleagueSendShareActivity.this, "",
								null, "字数应该在300字以内", ResourcesUtils.getString(R.string.ok));
						disToastDialog.show();
						mTbcProgressBar.dismiss();
					}
				}

			}
		});
	}

	private void publishColleagueMsgWithShare(final WorkmateCircleItem workmateCircleItem) {
		String shareTitle = workmateCircleItem.getImColleagueShare().getShareTitle();
		String shareDescription = workmateCircleItem.getImColleagueShare().getShareDescription();
		// A title longer than 300 is cut to its first 299 characters, and a description longer
		// than 1500 to its first 1499; a 320-character title becomes 299. These edits change the
		// same colleagueShare object that the screen holds.
		if (StringUtils.isNotBlank(shareTitle) && shareTitle.length() > 300) {
			shareTitle = shareTitle.substring(0, 299);
			workmateCircleItem.getImColleagueShare().setShareTitle(shareTitle);
		}
		if (StringUtils.isNotBlank(shareDescription) && shareDescription.length() > 1500) {
			shareDescription = shareDescription.substring(0, 1499);
			workmateCircleItem.getImColleagueShare().setShareDescription(shareDescription);
		}
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		mSubscription = discoverService.publishColleagueMsgWithShare(workmateCircleItem).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Boolean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				if (mTbcProgressBar != null) {
					mTbcProgressBar.dismiss();
				}
				// The error code is both logged with the cause and shown to the user as the toast
				// text.
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				Log.e("errorThrowable", appErrorInfo.getCause() + appErrorInfo.getErrorCode());
				ActivityUtils.showShortToast(DisColleagueSendShareActivity.this, appErrorInfo.getErrorCode());
			}

			@Override
			public void onNext(Boolean aBoolean) {
				// On true, a success toast is shown unless the resource type is "STUDY_BILL", and
				// jumpIntent closes the screen. On false, the bar is dismissed and the activity
				// stays open so the user can tap publish again.
				if (aBoolean) {
					if (!workmateCircleItem.getImColleagueShare().getResourceType().equals("STUDY_BILL")) {
						ActivityUtils.showShortToast(DisColleagueSendShareActivity.this, "分享成功");
					}
					jumpIntent();
				} else {
					if (mTbcProgressBar != null) {
						mTbcProgressBar.dismiss();
					}
					ActivityUtils.showShortToast(DisColleagueSendShareActivity.this,
							R.string.discover_colleague_send_failed);
				}
			}

		});
	}

	private void showReturnDialog() {
		String title = "退出此次编辑？";
		TbcDialog dialog = new TbcDialog.Builder()
				.context(this).setContent(title).setBtnList(new String[] { "取消", "退出" })
				.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
					@Override
					public void itemSelected(String title, int position, Dialog dialog) {
						// Position 0 is the first button and only closes the dialog. Position 1
						// clears shareConfirm and leaves the screen.
						if (0 == position) {
							dialog.dismiss();
						} else if (1 == position) {
							dialog.dismiss();
							AppWebViewActivity.shareConfirm = false;
							finish();
						}
					}
				}).build();
		dialog.show();
	}

	private void jumpIntent() {
		if (mTbcProgressBar != null) {
			mTbcProgressBar.dismiss();
		}
		// This is the only place that sets the flag true; every other exit path through the dialog
		// sets it false.
		AppWebViewActivity.shareConfirm = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing stops the publish callbacks from touching views or calling finish after
		// the activity is gone.
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (true is returned), so this screen closes only through the
		// dialog's exit button or after a successful publish.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			showReturnDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
