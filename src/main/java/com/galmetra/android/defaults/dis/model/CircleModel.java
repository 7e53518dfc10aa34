/*
 * Acts as the model half of the colleague-circle screen: each public method gets DiscoverService
 * from ServiceManager, issues one remote call, passes it through RxJavaUtil.applySchedulers and
 * subscribes an Observer whose onNext reports back to the CirclePresenter given at construction.
 * Every call writes its subscription into the shared mSubscription field from BaseMVPModel, so
 * only the latest request is held there. Failures are either ignored or shown as a short toast,
 * and the presenter hears only about successes. Comment creation also builds the displayed comment
 * locally, and the background upload chains a file upload into a save request, carrying the signed
 * URL across in the imgUrl field.
 */
package com.galmetra.android.defaults.dis.model;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleDetailActivity;
import com.galmetra.android.defaults.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class CircleModel extends BaseMVPModel{
	/**
	 * Receives every success callback; set once in the constructor and used by all request
	 * methods.
	 */
	private CirclePresenter mCirclePresenter;
	
	/**
	 * Holds the signed URL from the latest upload in uploadCustomBg between the flatMap step and
	 * onNext, because the save request itself emits only Void.
	 */
	String imgUrl;

	@Override
	protected void detachModel() {
		// Adds nothing beyond the base-class behaviour.
		super.detachModel();
	}

	public CircleModel(CirclePresenter workCirclePresenter) {
		this.mCirclePresenter = workCirclePresenter;
	}
	
	
	/** 获取消息详情
	 * @param messageId  消息id
	 * @param context
	 */
	public void getColleagueDetail(String messageId,Context context,String FROM){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		// Unlike the other requests, success here does not go through the presenter: the fetched
		// item goes straight to getColleagueDetailSuccess, which opens the detail screen with the
		// caller's context. Errors are dropped without any message.
		mSubscription = discoverService.getColleagueDetail(messageId).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<WorkmateCircleItem>() {
			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable e) {
			}
			@Override
			public void onNext(WorkmateCircleItem colleagueDetail) {
				getColleagueDetailSuccess(colleagueDetail,context,FROM);
			}
		});
	}
	
	public void getColleagueDetailSuccess(WorkmateCircleItem colleagueDetail,Context context,String FROM){
		// Passes the item under the extra key "workmateCircleItem" and the caller's origin tag
		// under "FROM"; putting the item as an extra requires WorkmateCircleItem to be
		// Serializable or Parcelable.
		Intent intent = new Intent(context, DisWorkCircleDetailActivity.class);
		intent.putExtra("workmateCircleItem", colleagueDetail);
		intent.putExtra("FROM", FROM);
		context.startActivity(intent);
	}	
	
	/** 删除所有未读消息
	 * 
	 */
	public void emptyAllPromoteMsg(){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		mSubscription = discoverService.emptyAllPromoteMsg().compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Void ignored) {
				// Reports the marker id "all", which the presenter forwards unchanged to the view
				// in place of a single item id.
				mCirclePresenter.deleteCircleSuccess("all");
			}
		});
	}
	
	public void fakeDeleteCommentMsg(String commentId){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		mSubscription = discoverService.fakeDeleteCommentMsg(commentId).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Void ignored) {
				// Reuses the circle-deletion callback with the comment id, so the view receives it
				// through update2DeleteCircle.
				mCirclePresenter.deleteCircleSuccess(commentId);
			}
		});
	}
	
	/**
	 * 获取消息节点用户信息
	 * @param userId
	 */
	public void getMessageUserDetail(String userId){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		mSubscription = discoverService.getMessageUserDetail(userId).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<UserInfo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(UserInfo userInfo) {
				// A null body is skipped, so the presenter is only called with a real user.
				if(userInfo!=null){
					mCirclePresenter.getMessageUserDetailSuccess(userInfo);
				}
			}
		});
	}
	
	public void getUnreadCountFace(){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		mSubscription = discoverService.getUnreadCountFace().compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<ColleagueComment>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(ColleagueComment unRead) {
				if(unRead!=null){
					mCirclePresenter.getUnreadCountFaceSuccess(unRead);
				}
			}
		});
	}
	
//	type  AGREE：同意    CANCEL_AGREE：取消同意
	public void agreeOrCancelMsg(String messageId,final String optType,final int circlePosition,final String favortId){
	    DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
	    // optType is sent to the server exactly as given; the presenter passes only "AGREE" or
	    // "CANCEL_AGREE".
	    mSubscription = discoverService.agreeOrCancelMsg(messageId,optType).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Void>() {
	        @Override
	        public void onCompleted() {
	
	        }
	
	        @Override
	        public void onError(Throwable e) {
	            ActivityUtils.showShortToast(MainApplication.getContext(),"操作失败");
	        }
	
	        @Override
	        public void onNext(Void ignored) {
		     // Any value other than "AGREE" is treated as a cancel, which is why favortId, null
		     // for an agree, is only used in the else branch.
		     if("AGREE".equals(optType)){   
		           mCirclePresenter.addFavortSuccess(circlePosition);
		     }else{
		           mCirclePresenter.deleteFavortSuccess(circlePosition,favortId);
		     }
	        }
	    });
	 
	}
	
	
	public void  fakeDeleteMessage(String messageId){
	    DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
        mSubscription = discoverService.fakeDeleteMessage(messageId).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
    
            }
    
            @Override
            public void onError(Throwable e) {
    
            }
    
            @Override
            public void onNext(Boolean aBoolean) { 
               // The server answers with a flag; when it is false nothing is reported, so the view
               // keeps the item.
               if(aBoolean){
                   mCirclePresenter.deleteCircleSuccess(messageId);
                 }
            }
        });
    
	}
	
	public void imReward(RewardInfo rewardInfo, final int position){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		mSubscription = discoverService.imReward(rewardInfo).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<WorkmateCircleItem>() {
			@Override
			public void onCompleted() {
			
			}
			
			@Override
			public void onError(Throwable e) {
				ActivityUtils.showShortToast(MainApplication.getContext(),"打赏失败");
			}
			
			@Override
			public void onNext(WorkmateCircleItem workmateCircleItem) {
				// Combines the reward-person count from the server's updated item with the locally
				// known reward amount. The balance is then computed on the client rather than
				// refetched: a coinAmount of 50 and a rewardAmount of 10 leave the presenter's
				// usable balance at 40.
				mCirclePresenter.imRewardSuccess(workmateCircleItem.getPersons(),rewardInfo.getRewardAmount(),position);
				mCirclePresenter.setCanUseCoinAmount(rewardInfo.getCoinAmount().intValue()-rewardInfo.getRewardAmount());
			}
		});
	}
	
	public void getUserScoreInfo(){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		// Queries with the current user's id from MainApplication; only the coin amount is kept,
		// in the presenter.
		mSubscription = discoverService.getUserStatisticsNew(MainApplication.getUserId_2()).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<UserStatistics>() {
			@Override
			public void onCompleted() {
			
			}
			
			@Override
			public void onError(Throwable e) {
			
			}
			
			@Override
			public void onNext(UserStatistics userStatistics) {
				if(userStatistics!=null){
					mCirclePresenter.getUserScoreInfoSuccess(userStatistics.getCoinAmount());
				}
			}
		});
	}
	
	/**
	 * 删除评论
	 * @param circlePosition  评论所在的item位置
	 * @param commentId      评论ID
	 */
	public void deleteComment(final int circlePosition, String commentId){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		// circlePosition is only carried through to the success callback; the server call needs
		// just commentId.
		mSubscription = discoverService.deleteComment(commentId).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {
			
			}
			
			@Override
			public void onError(Throwable e) {
				ActivityUtils.showShortToast(MainApplication.getContext(),"删除失败");
			}
			
			@Override
			public void onNext(Void ignored) {
				mCirclePresenter.deleteCommentSuccess(circlePosition, commentId);
			}
		});
	}
	
	
	public void addMessageComment(String messageId,final CommentConfig config,final String content){
		DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
		Observable<String> addMessageComment = null;
		// A public comment carries only message id and content; a reply also sets
		// originalCommentId from config.replyUser, so replyUser must be set for REPLY.
		if(config.commentType==CommentConfig.Type.PUBLIC){
			ColleagueComment colleagueComment = new ColleagueComment();
			colleagueComment.setMessageId(messageId);
			colleagueComment.setContent(content);
			addMessageComment = discoverService.addMessageComment(colleagueComment);
		}else if (config.commentType == CommentConfig.Type.REPLY){
			ColleagueComment colleagueComment = new ColleagueComment();
			colleagueComment.setMessageId(messageId);
			colleagueComment.setOriginalCommentId(config.replyUser.getCommentId());
			colleagueComment.setContent(content);
			addMessageComment = discoverService.addMessageComment(colleagueComment);
		}
		// Requires commentType to be PUBLIC or REPLY, the only cases that assign the observable
		// subscribed here.
		mSubscription = addMessageComment.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {
			
			}
			
			@Override
			public void onError(Throwable e) {
				ActivityUtils.showShortToast(MainApplication.getContext(),"评论失败");
			}
			
			@Override
			public void onNext(String commentId) {
				ColleagueComment newItem;
				// The server returns only the new comment id; the rest of the displayed comment is
				// built locally, and any type other than PUBLIC is built as a reply.
				if(config.commentType==CommentConfig.Type.PUBLIC){
					newItem = createPublicComment(content,commentId);
				}else{
					newItem = createReplyComment(config,content,commentId);
				}
				mCirclePresenter.addMessageCommentSuccess(config,newItem);
			}
		});
	}
	
	/**
	 * Builds the locally shown copy of a just-posted comment: marked as the user's own with the
	 * string "true", stamped with the device's current time, and given the signed-in user's avatar
	 * and nickname from MainApplication.
	 */
	public static ColleagueComment createPublicComment(String content,String commentId){
		ColleagueComment item = new ColleagueComment();
		item.setContent(content);
		item.setCommentIsMy("true");
		item.setCommentId(commentId);
		item.setCreateTime(DateUtil.dateToLong(new Date()));
		item.setFaceUrl(MainApplication.getUserInfo().getFaceUrl());
		item.setNickName(MainApplication.getUserInfo().getNickName());
		return item;
	}
	/**
	 * Same fields as createPublicComment plus the nickname of the user being replied to, taken
	 * from config.replyUser.
	 */
	public static ColleagueComment createReplyComment(CommentConfig config,String content,String commentId){
		ColleagueComment item = new ColleagueComment();
		item.setContent(content);
		item.setCommentIsMy("true");
		item.setCommentId(commentId);
		item.setCreateTime(DateUtil.dateToLong(new Date()));
		item.setFaceUrl(MainApplication.getUserInfo().getFaceUrl());
		item.setNickName(MainApplication.getUserInfo().getNickName());
		item.setOrgNickName(config.replyUser.getNickName());
		return item;
	}
	
	public void uploadCustomBg(String path){
		// Two-step chain: the file is uploaded first, then its stored file id is saved as the
		// circle background. The signed URL is stashed in imgUrl inside flatMap because the save
		// step emits Void, and onNext reads it back to show the new image; a failure in either
		// step ends in the same "上传失败" toast.
		mSubscription = DiscoverUtil.upLoadGetFileResult(path).flatMap(new Func1<FileUploadResult, Observable<Void>>() {
			@Override
			public Observable<Void> call(FileUploadResult uploadResult) {
				 imgUrl = uploadResult.getSignedUrl();
                 DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
                 return discoverService.saveColleagueBgImg(uploadResult.getStoredFileId());
			}
		}).compose(RxJavaUtil.applySchedulers())
		  .subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable e) {
				ActivityUtils.showShortToast(MainApplication.getContext(),"上传失败");
			}

			@Override
			public void onNext(Void iVoid) {
				mCirclePresenter.upBackGroundImgSuccess(imgUrl);
			}
		});
	}	
	
	
}
