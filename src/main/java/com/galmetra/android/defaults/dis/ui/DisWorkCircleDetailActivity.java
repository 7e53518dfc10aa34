/*
 * Shows one colleague-circle post in full, with everything except the author's face and nickname
 * bound synchronously in onCreate through CircleAdapter's static binders. The face and nickname
 * are filled in when the presenter answers getMessageUserDetail through update2MessageUserDetail.
 * The two views that callback needs are kept as fields, and they are assigned before the request
 * is sent. The remaining DisCircleContract.View callbacks come from list actions and are left
 * empty here.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.util.DateUtil;

/**
 * 动态详情：extra "workmateCircleItem" 中的动态，作者信息来自 getMessageUserDetail；
 * 点击打赏行打开打赏详情
 */
public class DisWorkCircleDetailActivity extends BaseMVPActivity<CirclePresenter<WorkmateCircleItem>> implements DisCircleContract.View {
	/**
	 * Held as fields because they are filled in update2MessageUserDetail, after onCreate has
	 * returned, rather than in onCreate itself.
	 */
	private ImageView mFaceImage;
	private TextView mNickText;

	@Override
	protected CirclePresenter<WorkmateCircleItem> initPresenter() {
		return new CirclePresenter<>(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dis_work_circle_detail);
		initFinishBtn(R.id.return_btn);
		// Every binding below and the reward click listener read this item, so it is final to let
		// the anonymous listener capture it.
		final WorkmateCircleItem item = (WorkmateCircleItem) getIntent().getSerializableExtra("workmateCircleItem");

		mFaceImage = findViewById(R.id.dis_circle_detail_face);
		mNickText = findViewById(R.id.dis_circle_detail_nick);
		((TextView) findViewById(R.id.dis_circle_detail_content)).setText(CircleAdapter.contentText(item));
		CircleAdapter.bindShare(findViewById(R.id.dis_circle_detail_share), item.getImColleagueShare());
		((TextView) findViewById(R.id.dis_circle_detail_time)).setText(DateUtil.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
		CircleAdapter.bindAgree(findViewById(R.id.dis_circle_detail_agree), item);

		TextView rewardLine = findViewById(R.id.dis_circle_detail_reward);
		CircleAdapter.bindReward(rewardLine, item);
		rewardLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DisWorkCircleDetailActivity.this, DisRewardDetailActivity.class);
				// Only the post's message id is handed on, under the key "MESSAGE_ID"; the reward
				// screen works from that id alone.
				intent.putExtra("MESSAGE_ID", item.getMessageId());
				startActivity(intent);
			}
		});

		LinearLayout comments = findViewById(R.id.dis_circle_detail_comments);
		// The loop runs only when hasComment is true, and each comment becomes its own TextView
		// appended in list order. The padding is 4 pixels above and 4 below, since setPadding
		// takes pixel values.
		if (item.hasComment()) {
			for (ColleagueComment comment : item.getImColleagueCommentList()) {
				TextView tv = new TextView(this);
				tv.setPadding(0, 4, 0, 4);
				tv.setText(CircleAdapter.commentText(comment));
				comments.addView(tv);
			}
		}

		// The request is sent last, after mFaceImage and mNickText are assigned, so the callback
		// finds both views set whether it runs at once or later.
		mPresenter.getMessageUserDetail(item.getCreateBy());
	}

	@Override
	public void update2MessageUserDetail(UserInfo userInfo) {
		mNickText.setText(userInfo.getNickName());
		// Loads the face into a rounded view, passing the default head drawable along with the
		// URL.
		ImageLoader.setRoundImageView(mFaceImage, userInfo.getFaceUrl(), R.drawable.user_head_img_default_cover, this);
	}

	// 详情页只显示动态，列表操作的回调不会到这里

	@Override
	public void update2loadData(boolean loadType, Page<?> pages) {
	}

	@Override
	public void updateUnRead(ColleagueComment unRead) {
	}

	@Override
	public void update2DeleteCircle(String circleId) {
	}

	@Override
	public void update2AddFavorite(int circlePosition) {
	}

	@Override
	public void update2DeleteFavort(int circlePosition, String favortId) {
	}

	@Override
	public void update2AddComment(int circlePosition, ColleagueComment addItem) {
	}

	@Override
	public void update2DeleteComment(int circlePosition, String commentId) {
	}

	@Override
	public void updateReward(int rewardCount, int rewardCoinCount, int position) {
	}

	@Override
	public void updateBackgroundBg(String imgUrl) {
	}

	@Override
	public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
	}
}
