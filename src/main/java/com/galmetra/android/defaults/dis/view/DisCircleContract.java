/*
 * Pairs the colleague-circle Presenter, whose methods start page loads and post actions, with the
 * View, whose update methods receive the results. Action and result pairs line up by name, such as
 * deleteCircle with update2DeleteCircle and addFavort with update2AddFavorite. Most calls carry a
 * circlePosition or position index next to an id, so the View is told which row changed.
 */
package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.mc.comp.listview.Page;

/**
 * 同事圈的视图与 Presenter 之间的约定
 */
public interface DisCircleContract {

	/**
	 * Implemented by screens. DisWorkCircleDetailActivity acts only on update2MessageUserDetail
	 * and leaves the list-oriented callbacks empty.
	 */
	interface View {
		void update2loadData(boolean loadType, Page<?> pages);

		void update2MessageUserDetail(UserInfo userInfo);

		void updateUnRead(ColleagueComment unRead);

		void update2DeleteCircle(String circleId);

		void update2AddFavorite(int circlePosition);

		void update2DeleteFavort(int circlePosition, String favortId);

		void update2AddComment(int circlePosition, ColleagueComment addItem);

		void update2DeleteComment(int circlePosition, String commentId);

		void updateReward(int rewardCount, int rewardCoinCount, int position);

		void updateBackgroundBg(String imgUrl);

		void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
	}

	/**
	 * T is the page's item type and appears only in loadData's Page<T>.
	 */
	interface Presenter<T> {
		void loadData(Page<T> pages, boolean loadType);

		void deleteCircle(String circleId);

		void addFavort(WorkmateCircleItem workmateCircleItem, int circlePosition);

		void deleteFavort(WorkmateCircleItem workmateCircleItem, int circlePosition, String favortId);

		void deleteComment(int circlePosition, String commentId);

		void imReward(RewardInfo rewardInfo, int position);

		void getUserScoreInfo();

		void upBackGroundImg(String path);
	}
}
