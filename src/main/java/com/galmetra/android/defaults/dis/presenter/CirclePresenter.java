/*
 * Sits between the circle view and CircleModel: view-facing methods forward user actions to the
 * model built in initModel, and the model calls back the matching ...Success methods, which push
 * results into the view. It also keeps the user's usable coin balance, set from the score query
 * and lowered by the model after a reward. recycle clears the view reference; loadData,
 * deleteCircleSuccess and showEditTextBody skip the view when it is null.
 */
package com.galmetra.android.defaults.dis.presenter;

import android.content.Context;
import android.view.View;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.model.CircleModel;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.mc.comp.listview.Page;

public class CirclePresenter<T> extends BaseMVPPresenter<DisCircleContract.View,CircleModel> implements DisCircleContract.Presenter<T>{
	/**
	 * Usable coins; 0 until getUserScoreInfoSuccess or a successful reward sets it.
	 */
	private int canUseCoinAmount = 0;
	
	public CirclePresenter(DisCircleContract.View view) {
		attachView(view);
	}
	
	public int getCanUseCoinAmount() {
		return canUseCoinAmount;
	}
	
	public void setCanUseCoinAmount(int canUseCoinAmount) {
		this.canUseCoinAmount = canUseCoinAmount;
	}
	
	@Override
	public void loadData(Page<T> pages, boolean loadType) {
		// Does not touch the model; the already loaded page is handed to the view together with
		// the load type.
		if(mView != null){
			this.mView.update2loadData(loadType, pages);
		}
	}
	
	public void getColleagueDetail(String messageId,Context context,String FROM){
		mModel.getColleagueDetail(messageId,context,FROM);
	}
	
	public void getUnreadCountFace(){
		mModel.getUnreadCountFace();
	}
	
	public void getMessageUserDetail(String userId){
		mModel.getMessageUserDetail(userId);
	}
	
	public void getMessageUserDetailSuccess(UserInfo userInfo){
		mView.update2MessageUserDetail(userInfo);
	}
	public void getUnreadCountFaceSuccess(ColleagueComment unRead){
		mView.updateUnRead(unRead);
	}
	
	@Override
	public void deleteCircle(String circleId) {
	    // The id "all" also triggers emptyAllPromoteMsg; fakeDeleteMessage is then called for
	    // every id, "all" included.
	    if(circleId.equals("all")){
	        mModel.emptyAllPromoteMsg();
	    }
		mModel.fakeDeleteMessage(circleId);
	}
	
	public void deleteCircleSuccess(String circleId){
		if(mView != null){
			mView.update2DeleteCircle(circleId);
		}
	}
	
	public void deleteMessageCircle(String commentId) {
		mModel.fakeDeleteCommentMsg(commentId);
	}
	
	@Override
	public void addFavort(WorkmateCircleItem workmateCircleItem,int circlePosition) {
	    // A new agree has no favort id yet, so null is passed; the model only uses it on cancel.
	    mModel.agreeOrCancelMsg(workmateCircleItem.getMessageId(),"AGREE",circlePosition,null);
	}

	public void addFavortSuccess(int circlePosition){
		mView.update2AddFavorite(circlePosition);
	}
	
	@Override
	public void deleteFavort(WorkmateCircleItem workmateCircleItem, int circlePosition,String favortId) {
		mModel.agreeOrCancelMsg(workmateCircleItem.getMessageId(),"CANCEL_AGREE",circlePosition,favortId);
	}

	public void deleteFavortSuccess(int circlePosition,String favortId){
		mView.update2DeleteFavort(circlePosition,favortId);
	}
	
	public void addMessageComment(String messageId,CommentConfig config,String content){
		mModel.addMessageComment(messageId,config,content);
	}
	
	public void addMessageCommentSuccess(CommentConfig config, ColleagueComment newItem){
		// The view gets the position stored in the comment config, so the config must carry the
		// item's circlePosition.
		mView.update2AddComment(config.circlePosition, newItem);
	}
	
	/**
	 * 删除评论
	 * @param circlePosition  评论所在的item位置
	 * @param commentId      评论ID
	 */
	@Override
	public void deleteComment(int circlePosition, String commentId) {
		mModel.deleteComment(circlePosition,commentId);
	}
	
	public void deleteCommentSuccess(int circlePosition,String commentId){
		mView.update2DeleteComment(circlePosition, commentId);
	}

	@Override
	public void imReward(RewardInfo rewardInfo, int position) {
		mModel.imReward(rewardInfo,position);
	}
	
	public void imRewardSuccess(int rewardCount, int rewardCoinCount, int position) {
		// rewardCount is the number of reward persons reported by the server, rewardCoinCount the
		// amount just given.
		mView.updateReward(rewardCount,rewardCoinCount,position);
	}
	
	@Override
	public void getUserScoreInfo(){
		mModel.getUserScoreInfo();
	}
	
	@Override
	public void upBackGroundImg(String path){mModel.uploadCustomBg(path);}
	
	public void upBackGroundImgSuccess(String imgUrl){mView.updateBackgroundBg(imgUrl);}
	
    public void getUserScoreInfoSuccess(int coinAmount){
		// Only stores the balance; the view is not notified.
		canUseCoinAmount = coinAmount;
    }
	
	public void showEditTextBody(CommentConfig commentConfig) {
		if(mView != null){
			mView.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
		}
	}
	
	public void recycle(){
		// Drops the view reference so the null-checked callbacks stop updating it.
		mView = null;
	}

	@Override
	protected CircleModel initModel() {
		// Each presenter gets its own model, wired back to this presenter for its callbacks.
		return new CircleModel(this);
	}
}
