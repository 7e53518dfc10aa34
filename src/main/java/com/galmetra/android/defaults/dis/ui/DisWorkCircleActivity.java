/*
 * Hosts the colleague circle: onCreate builds the header and CircleAdapter, asks the presenter for
 * the coin balance and unread reminders, and starts the first list load. User actions go from
 * adapter rows to the presenter, and results come back through the DisCircleContract.View methods
 * here, which edit WorkmateCircleItem objects in place by row position and call
 * notifyDataSetChanged instead of reloading. mCommentConfig links the two halves of commenting:
 * updateEditTextBodyVisible stores it and the send button reads it.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 同事圈：头部（背景图、未读提醒）与动态列表（CircleAdapter），底部是评论输入框
 */
public class DisWorkCircleActivity extends BaseMVPActivity<CirclePresenter<WorkmateCircleItem>> implements DisCircleContract.View {
	/** 选背景图（DisGalleryActivity 以 200 返回所选图片） */
	public static final int REQUEST_BG_IMAGE = 1;

	private CircleAdapter mAdapter;
	private ImageView mBgImage;
	private View mUnreadLayout;
	/**
	 * Comment id of the last reminder shown; the dismiss button sends it, and update2DeleteCircle
	 * compares against it to tell a reminder from a post.
	 */
	private String mUnreadCommentId;
	private View mEditBody;
	private EditText mCommentEdit;
	private CommentConfig mCommentConfig;

	@Override
	protected CirclePresenter<WorkmateCircleItem> initPresenter() {
		return new CirclePresenter<>(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dis_work_circle);
		initFinishBtn(R.id.return_btn);
		TbcListView listView = findViewById(R.id.dis_circle_list);
		// The header is added before the adapter is attached; the adapter receives the same
		// presenter this activity uses for its callbacks.
		listView.addHeaderView(initHeader(listView));
		mAdapter = new CircleAdapter(listView, this, mPresenter);
		listView.setAdapter(mAdapter);
		initEditBody();

		mPresenter.getUserScoreInfo();
		mPresenter.getUnreadCountFace();
		mAdapter.updateData(true);
	}

	private View initHeader(TbcListView listView) {
		View header = LayoutInflater.from(this).inflate(R.layout.dis_circle_header, listView, false);
		mBgImage = header.findViewById(R.id.dis_circle_header_bg);
		// An empty circleBgUrl leaves the layout's default background in place; otherwise the
		// saved URL is loaded with that default as the placeholder and error image.
		if (!CircleAdapter.circleBgUrl.isEmpty()) {
			ImageLoader.setImageView(mBgImage, CircleAdapter.circleBgUrl, R.drawable.dis_circle_default_bg, this);
		}
		mBgImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery's result comes back in onActivityResult under REQUEST_BG_IMAGE.
				startActivityForResult(new Intent(DisWorkCircleActivity.this, DisGalleryActivity.class), REQUEST_BG_IMAGE);
			}
		});
		UserInfo user = MainApplication.getUserInfo();
		((TextView) header.findViewById(R.id.dis_circle_header_nick)).setText(user.getNickName());
		ImageLoader.setRoundImageView(header.findViewById(R.id.dis_circle_header_face), user.getFaceUrl(),
				R.drawable.user_head_img_default_cover, this);

		mUnreadLayout = header.findViewById(R.id.dis_circle_unread);
		header.findViewById(R.id.dis_circle_unread_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the sentinel all, the same value update2DeleteCircle checks to hide the
				// reminder bar instead of removing a post.
				mPresenter.deleteCircle("all");
			}
		});
		header.findViewById(R.id.dis_circle_unread_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the comment id stored by updateUnRead, which is null until a reminder has
				// been shown.
				mPresenter.deleteMessageCircle(mUnreadCommentId);
			}
		});
		return header;
	}

	private void initEditBody() {
		mEditBody = findViewById(R.id.dis_circle_edit_body);
		mCommentEdit = findViewById(R.id.dis_circle_comment_et);
		findViewById(R.id.dis_circle_comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input, and a box opened without a config, are both ignored.
				String content = mCommentEdit.getText().toString().trim();
				if (content.isEmpty() || mCommentConfig == null) {
					return;
				}
				// circlePosition must still index the same post as when the box was opened,
				// because the item is looked up again by position here.
				WorkmateCircleItem item = mAdapter.getItem(mCommentConfig.circlePosition);
				mPresenter.addMessageComment(item.getMessageId(), mCommentConfig, content);
				// The box is cleared and hidden right away, before the presenter reports the
				// result.
				mCommentEdit.setText("");
				mEditBody.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the gallery's success code, not RESULT_OK; only the first selected path is
		// uploaded, and the new URL is applied later by updateBackgroundBg.
		if (requestCode == REQUEST_BG_IMAGE && resultCode == 200 && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra("grid_img_path_list");
			if (paths != null && !paths.isEmpty()) {
				mPresenter.upBackGroundImg(paths.get(0));
			}
		}
	}

	@Override
	public void update2loadData(boolean loadType, Page<?> pages) {
		// A null page means loading failed or the response had no body; only then is a toast
		// shown, and successful pages need no handling here.
		if (pages == null) {
			ActivityUtils.showShortToast(this, R.string.dis_circle_load_failed);
		}
	}

	@Override
	public void update2MessageUserDetail(UserInfo userInfo) {
	}

	@Override
	public void updateUnRead(ColleagueComment unRead) {
		// A null or zero count hides the reminder bar; a count of 3 shows the count string filled
		// with 3, plus the avatar of the last reminder.
		boolean hasUnread = unRead.getUnreadCount() != null && unRead.getUnreadCount() > 0;
		mUnreadLayout.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
		if (hasUnread) {
			mUnreadCommentId = unRead.getCommentId();
			((TextView) mUnreadLayout.findViewById(R.id.dis_circle_unread_count))
					.setText(ResourcesUtils.getString(R.string.dis_circle_unread_count, unRead.getUnreadCount()));
			ImageLoader.setRoundImageView(mUnreadLayout.findViewById(R.id.dis_circle_unread_face), unRead.getFaceUrl(),
					R.drawable.user_head_img_default_cover, this);
		}
	}

	/** "all"（清空提醒）或提醒的评论ID：收起提醒；否则是动态ID：从列表中去掉 */
	@Override
	public void update2DeleteCircle(String circleId) {
		if ("all".equals(circleId) || circleId.equals(mUnreadCommentId)) {
			mUnreadLayout.setVisibility(View.GONE);
		} else {
			mAdapter.removeCircle(circleId);
		}
	}

	/**
	 * Applies a successful like locally: appends an agree entry with the current user's nickname
	 * and avatar (creating the list if it is null), raises agreeCount with null read as 0 (null
	 * becomes 1, 3 becomes 4), sets myAgree, then rebinds.
	 */
	@Override
	public void update2AddFavorite(int circlePosition) {
		WorkmateCircleItem item = mAdapter.getItem(circlePosition);
		ColleagueComment agree = new ColleagueComment();
		agree.setNickName(MainApplication.getUserInfo().getNickName());
		agree.setFaceUrl(MainApplication.getUserInfo().getFaceUrl());
		if (item.getImColleagueAgreeList() == null) {
			item.setImColleagueAgreeList(new ArrayList<ColleagueComment>());
		}
		item.getImColleagueAgreeList().add(agree);
		item.setAgreeCount((item.getAgreeCount() == null ? 0 : item.getAgreeCount()) + 1);
		item.setMyAgree(true);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes every agree entry whose nickname equals favortId, then lowers agreeCount by one
	 * without going below 0 (4 becomes 3; null or 0 stays 0); the agree list must be non-null
	 * here.
	 */
	@Override
	public void update2DeleteFavort(int circlePosition, String favortId) {
		WorkmateCircleItem item = mAdapter.getItem(circlePosition);
		Iterator<ColleagueComment> it = item.getImColleagueAgreeList().iterator();
		while (it.hasNext()) {
			if (favortId.equals(it.next().getNickName())) {
				it.remove();
			}
		}
		item.setAgreeCount(Math.max(0, (item.getAgreeCount() == null ? 0 : item.getAgreeCount()) - 1));
		item.setMyAgree(false);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends the new comment to the end of the post's list, creating the list when the post had
	 * none.
	 */
	@Override
	public void update2AddComment(int circlePosition, ColleagueComment addItem) {
		WorkmateCircleItem item = mAdapter.getItem(circlePosition);
		if (item.getImColleagueCommentList() == null) {
			item.setImColleagueCommentList(new ArrayList<ColleagueComment>());
		}
		item.getImColleagueCommentList().add(addItem);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes every comment with this id; the post's comment list must exist, as it does whenever
	 * one of its entries offered delete.
	 */
	@Override
	public void update2DeleteComment(int circlePosition, String commentId) {
		List<ColleagueComment> comments = mAdapter.getItem(circlePosition).getImColleagueCommentList();
		Iterator<ColleagueComment> it = comments.iterator();
		while (it.hasNext()) {
			if (commentId.equals(it.next().getCommentId())) {
				it.remove();
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * persons is replaced by the reported count while tipAmount grows: with 20 coins already and
	 * rewardCoinCount 5, the row then shows 25.
	 */
	@Override
	public void updateReward(int rewardCount, int rewardCoinCount, int position) {
		WorkmateCircleItem item = mAdapter.getItem(position);
		item.setPersons(rewardCount);
		item.setTipAmount((item.getTipAmount() == null ? 0 : item.getTipAmount()) + rewardCoinCount);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void updateBackgroundBg(String imgUrl) {
		// Saving into the static field lets a later visit to this screen start with the new
		// background.
		CircleAdapter.circleBgUrl = imgUrl;
		ImageLoader.setImageView(mBgImage, imgUrl, R.drawable.dis_circle_default_bg, this);
	}

	@Override
	public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
		mCommentConfig = commentConfig;
		mEditBody.setVisibility(visibility);
		// replyUser must be non-null for REPLY, because its nickname fills the hint; every other
		// type gets the plain comment hint.
		if (commentConfig.commentType == CommentConfig.Type.REPLY) {
			mCommentEdit.setHint(ResourcesUtils.getString(R.string.dis_circle_reply_hint, commentConfig.replyUser.getNickName()));
		} else {
			mCommentEdit.setHint(R.string.dis_circle_comment_hint);
		}
		mCommentEdit.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// The presenter is recycled before the superclass teardown.
		mPresenter.recycle();
		super.onDestroy();
	}
}
