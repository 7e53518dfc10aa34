/*
 * Feeds the colleague-circle ListView: loadData fetches fixed 10-row pages synchronously from
 * DiscoverService, updateMainView hands each result to CirclePresenter, and getItemView rebinds
 * every row from its WorkmateCircleItem. Row buttons and dialogs only call presenter methods; the
 * visible change comes later, when DisWorkCircleActivity's update2 callbacks edit the items in
 * itemList in place and call notifyDataSetChanged. The static formatting helpers hold no adapter
 * state and can be used by other screens. circleBgUrl is static state shared with the activity,
 * which reads it when building the header and writes it after a new background is uploaded.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;

/**
 * 同事圈动态列表：分页加载 searchColleagueMessagePage，每行有点赞、评论（回复、长按删除自己的评论）、
 * 打赏、删除自己的动态，点击打开动态详情。
 */
public class CircleAdapter extends BaseListViewAdapter<WorkmateCircleItem> {
	/** 当前用户的同事圈背景图地址，"" 为默认背景（退出登录时清空） */
	public static String circleBgUrl = "";

	/** 打赏可选的光华币数量 */
	private static final int[] REWARD_AMOUNTS = { 1, 5, 10, 50 };

	/**
	 * Serves as the Context for dialogs, image loads and the comment TextViews, and is passed on
	 * to getColleagueDetail.
	 */
	private Activity mActivity;
	private CirclePresenter<WorkmateCircleItem> mPresenter;
	private LayoutInflater mLayoutInflater;

	public CircleAdapter(TbcListView listView, Activity activity, CirclePresenter<WorkmateCircleItem> presenter) {
		super(listView);
		this.mActivity = activity;
		this.mPresenter = presenter;
		this.mLayoutInflater = LayoutInflater.from(activity);
	}

	/**
	 * Returns the next page, or null when the request or its parsing throws or the response has no
	 * body (Retrofit's body() is null for non-2xx responses); execute() blocks the calling thread
	 * until the server answers.
	 */
	@Override
	public Page<WorkmateCircleItem> loadData(Page<WorkmateCircleItem> page) {
		Page<WorkmateCircleItem> newPage = null;
		// Rows are cleared before the page itself is passed to searchColleagueMessagePage, so
		// already loaded rows are not sent with it.
		page.setRows(null);
		page.setPageSize(10);
		try {
			DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
			Call<Page<WorkmateCircleItem>> call = discoverService.searchColleagueMessagePage(page);
			newPage = call.execute().body();
		} catch (Exception e) {
			LogUtil.error("获取同事圈动态失败，接口为：searchColleagueMessagePage", e);
		}
		return newPage;
	}

	/**
	 * msg.obj is cast to a Page without checking, so it must be a Page or null; the presenter
	 * receives whether msg.what equals 1 as its boolean argument.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void updateMainView(Message msg) {
		mPresenter.loadData((Page<WorkmateCircleItem>) msg.obj, msg.what == 1);
	}

	/** 从列表中去掉一条动态 */
	public void removeCircle(String messageId) {
		// Removes every item matching the id, not only the first, then refreshes the list once.
		Iterator<WorkmateCircleItem> it = itemList.iterator();
		while (it.hasNext()) {
			if (it.next().hasMsgId(messageId)) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: every view and listener below is reset on each bind, so a reused row
		// never keeps the previous item's data or click targets.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.dis_circle_item, parent, false);
		}
		final WorkmateCircleItem item = getItem(position);
		ImageLoader.setRoundImageView(convertView.findViewById(R.id.dis_circle_item_face), item.getFaceUrl(),
				R.drawable.user_head_img_default_cover, mActivity);
		((TextView) convertView.findViewById(R.id.dis_circle_item_nick)).setText(item.getNickName());
		((TextView) convertView.findViewById(R.id.dis_circle_item_content)).setText(contentText(item));
		bindShare(convertView.findViewById(R.id.dis_circle_item_share), item.getImColleagueShare());
		((TextView) convertView.findViewById(R.id.dis_circle_item_time)).setText(DateUtil.formatDate(item.getCreateTime(), "MM-dd HH:mm"));
		bindAgree(convertView.findViewById(R.id.dis_circle_item_agree), item);
		bindReward(convertView.findViewById(R.id.dis_circle_item_reward_info), item);

		// An empty favort id is read as not liked by the current user: the button shows Like and a
		// click adds a like; otherwise it shows Unlike and the click passes that id to
		// deleteFavort.
		final String favortId = item.getCurUserFavortId(MainApplication.getUserInfo().getNickName());
		TextView likeBtn = convertView.findViewById(R.id.dis_circle_item_like);
		likeBtn.setText(favortId.isEmpty() ? R.string.dis_circle_like : R.string.dis_circle_unlike);
		likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (favortId.isEmpty()) {
					mPresenter.addFavort(item, position);
				} else {
					mPresenter.deleteFavort(item, position, favortId);
				}
			}
		});
		// Opens the input box for a new top-level comment; the row position is kept so the send
		// button can find this post again.
		convertView.findViewById(R.id.dis_circle_item_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentConfig config = new CommentConfig();
				config.commentType = CommentConfig.Type.PUBLIC;
				config.circlePosition = position;
				mPresenter.showEditTextBody(config);
			}
		});
		convertView.findViewById(R.id.dis_circle_item_reward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRewardDialog(item, position);
			}
		});
		View deleteBtn = convertView.findViewById(R.id.dis_circle_item_delete);
		// Only an explicit Boolean.TRUE shows the delete button; null and false both hide it.
		deleteBtn.setVisibility(Boolean.TRUE.equals(item.getMessageIsMy()) ? View.VISIBLE : View.GONE);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(item);
			}
		});
		bindComments(convertView.findViewById(R.id.dis_circle_item_comments), item, position);
		// A tap on any other part of the row opens the post detail through the presenter.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.getColleagueDetail(item.getMessageId(), mActivity, "DisWorkCircleActivity");
			}
		});
		return convertView;
	}

	/**
	 * Builds one TextView per comment: own comments (commentIsMy exactly "true") get a long-press
	 * menu whose single item deletes the comment, every other comment opens a REPLY input on tap.
	 */
	private void bindComments(LinearLayout container, final WorkmateCircleItem item, final int position) {
		// Clearing first is required because the container belongs to a recycled row; without it
		// the comments of earlier items would pile up.
		container.removeAllViews();
		container.setVisibility(item.hasComment() ? View.VISIBLE : View.GONE);
		if (!item.hasComment()) {
			return;
		}
		for (final ColleagueComment comment : item.getImColleagueCommentList()) {
			TextView tv = new TextView(mActivity);
			// These padding values are raw pixels, not dp.
			tv.setPadding(8, 4, 8, 4);
			tv.setText(commentText(comment));
			if ("true".equals(comment.getCommentIsMy())) {
				// 长按自己的评论可以删除
				tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						new TbcMenuDialog.Builder().context(mActivity).items(ResourcesUtils.getString(R.string.dis_circle_delete))
								.itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
									@Override
									public void itemSelected(String itemTitle, int index) {
										// The selected index is ignored because the menu holds
										// only the delete entry.
										mPresenter.deleteComment(position, comment.getCommentId());
									}
								}).build().show();
						return true;
					}
				});
			} else {
				// 点击别人的评论即回复
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommentConfig config = new CommentConfig();
						config.commentType = CommentConfig.Type.REPLY;
						config.replyUser = comment;
						config.circlePosition = position;
						mPresenter.showEditTextBody(config);
					}
				});
			}
			container.addView(tv);
		}
	}

	/** 打赏：可用光华币来自 getUserScoreInfo，选一个数量后打赏 */
	private void showRewardDialog(final WorkmateCircleItem item, final int position) {
		// Five buttons are built: the amounts as text in array order, then Cancel at index
		// REWARD_AMOUNTS.length.
		String[] buttons = new String[REWARD_AMOUNTS.length + 1];
		for (int i = 0; i < REWARD_AMOUNTS.length; i++) {
			buttons[i] = String.valueOf(REWARD_AMOUNTS[i]);
		}
		buttons[REWARD_AMOUNTS.length] = ResourcesUtils.getString(R.string.dis_cancel);
		new TbcDialog.Builder().context(mActivity)
				.setContent(ResourcesUtils.getString(R.string.dis_circle_reward_dialog, mPresenter.getCanUseCoinAmount()))
				.setBtnList(buttons).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
					@Override
					public void itemSelected(String title, int index, Dialog dialog) {
						dialog.dismiss();
						// Indexes below 4 map straight back to REWARD_AMOUNTS, e.g. the third
						// button (index 2) sends 10 coins; index 4 is Cancel and only closes the
						// dialog.
						if (index < REWARD_AMOUNTS.length) {
							RewardInfo rewardInfo = new RewardInfo();
							rewardInfo.setMessageId(item.getMessageId());
							rewardInfo.setRewardAmount(REWARD_AMOUNTS[index]);
							// The balance is read from the presenter at tap time, the same value
							// the dialog text showed.
							rewardInfo.setCoinAmount(mPresenter.getCanUseCoinAmount());
							mPresenter.imReward(rewardInfo, position);
						}
					}
				}).build().show();
	}

	private void showDeleteDialog(final WorkmateCircleItem item) {
		new TbcDialog.Builder().context(mActivity).setContent(ResourcesUtils.getString(R.string.dis_circle_delete_confirm))
				.setBtnList(new String[] { ResourcesUtils.getString(R.string.dis_cancel), ResourcesUtils.getString(R.string.dis_circle_delete) })
				.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
					@Override
					public void itemSelected(String title, int index, Dialog dialog) {
						dialog.dismiss();
						// Button 0 is Cancel and button 1 is Delete, matching the order given to
						// setBtnList; only Delete calls deleteCircle.
						if (index == 1) {
							mPresenter.deleteCircle(item.getMessageId());
						}
					}
				}).build().show();
	}

	/** 动态内容：发布时经过编码，显示时解码 */
	public static String contentText(WorkmateCircleItem item) {
		// Null content shows as an empty string instead of reaching the decoder.
		return item.getContent() == null ? "" : DecodeUtils.decodeMessage(item.getContent());
	}

	public static void bindShare(TextView view, ColleagueShare share) {
		// Hidden when the post carries no share card; otherwise the text is the share-card string
		// filled with the card title.
		view.setVisibility(share == null ? View.GONE : View.VISIBLE);
		if (share != null) {
			view.setText(ResourcesUtils.getString(R.string.dis_circle_share_card, share.getShareTitle()));
		}
	}

	/** 点赞数与点赞的人：♥ 2人赞：甲, 乙 */
	public static void bindAgree(TextView view, WorkmateCircleItem item) {
		// The number shown is the size of the agree list, not the item's agree count, so a like
		// added locally by update2AddFavorite appears at once, with the nicknames joined by a
		// comma and a space.
		view.setVisibility(item.hasFavort() ? View.VISIBLE : View.GONE);
		if (item.hasFavort()) {
			ArrayList<String> names = new ArrayList<>();
			for (ColleagueComment agree : item.getImColleagueAgreeList()) {
				names.add(agree.getNickName());
			}
			view.setText(ResourcesUtils.getString(R.string.dis_circle_agree, names.size(), android.text.TextUtils.join(", ", names)));
		}
	}

	/** 打赏人数与光华币总数 */
	public static void bindReward(TextView view, WorkmateCircleItem item) {
		view.setVisibility(item.hasReward() ? View.VISIBLE : View.GONE);
		if (item.hasReward()) {
			// A null persons count shows as 0; the coin total is getTipAmount truncated to an int.
			int persons = item.getPersons() == null ? 0 : item.getPersons();
			view.setText(ResourcesUtils.getString(R.string.dis_circle_reward_info, persons, item.getTipAmount().intValue()));
		}
	}

	/** 评论：甲：内容，回复为：甲 回复 乙：内容 */
	public static String commentText(ColleagueComment comment) {
		// Any non-null orgNickName, even an empty one, selects the reply format.
		if (comment.getOrgNickName() != null) {
			return ResourcesUtils.getString(R.string.dis_circle_reply_item, comment.getNickName(), comment.getOrgNickName(), comment.getContent());
		}
		return ResourcesUtils.getString(R.string.dis_circle_comment_item, comment.getNickName(), comment.getContent());
	}
}
