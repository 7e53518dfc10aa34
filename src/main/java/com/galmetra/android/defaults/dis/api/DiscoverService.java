/*
 * Declares the Retrofit endpoints for the discover section: activity lists, colleague-circle
 * posts, comments, agrees, rewards and user statistics. Every method is a GET with its arguments
 * in the query string, including the ones that delete, publish, save a background or send a
 * reward. Methods return either an RxJava 1 Observable, for one-off actions and lookups, or a
 * Retrofit Call, for the paged searches, which callers run themselves. CircleRewardDetailAdapter,
 * for instance, executes getTipDetailByColleagueMessageId synchronously with a Page it has
 * prepared. Paths are relative, so they resolve against the base URL of the Retrofit instance that
 * creates this interface.
 */
package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.RewardDetailInfo;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DiscoverService {

	/**
	 * 获取运营活动列表
	 */
	@GET("v1/mobile_idx/mobileindex/listOperationalActivityInfo.html")
	Observable<List<ActInfo>> listOperationalActivityInfo();

	/**
	 * 获取活动列表
	 */
	@GET("v1/mobile_idx/mobileindex/listOperationalActivityInfo.html")
	Call<List<ActInfo>> listOperationalActivityInfoCall();
	
	/**
	 * 删除动态
	 * @param messageId 动态ID
	 */
	@GET("v1/im/message/fakeDeleteMessage.html")
	Observable<Boolean> fakeDeleteMessage(@Query("messageId") String messageId);

	/**
	 * 得到未读的评论和点赞 - 带最后头像
	 * 
	 * @param userId 用户编号
	 */
	@GET("v1/im/message/getUnReadCountAndLastFace.html")
	Observable<WorkmateCircle> getUnReadCountAndLastFace(@Query("userId") String userId);

	/**
	 * 获取未读数及头像
	 */
	@GET("v1/im/message/getUnreadCountFace.html")
	Observable<ColleagueComment> getUnreadCountFace();

	/**
	 * 根据用户编号获取用户信息
	 * 
	 * @param userId 用户编号
	 */
	@GET("v1/im/message/getMessageUserDetail.html")
	Observable<UserInfo> getMessageUserDetail(@Query("userId") String userId);

	/**
	 * 根据同事圈的动态ID，获取动态详情
	 * 
	 * @param messageId 动态ID
	 */
	@GET("v1/im/message/getColleagueDetail.html")
	Observable<WorkmateCircleItem> getColleagueDetail(@Query("messageId") String messageId);

	/**
	 * 按条件分页查询用户的动态
	 */
	@GET("v1/im/message/searchUserMessagePage.html")
	Call<Page<WorkmateCircleItem>> searchUserMessagePage(@Query("queryCondition") WorkmateCircleItem queryCondition, @Query("openPage") Page<WorkmateCircleItem> openPage);

	/**
	 * 分页查询同事圈动态
	 */
	@GET("v1/im/message/searchColleagueMessagePage.html")
	Call<Page<WorkmateCircleItem>> searchColleagueMessagePage(@Query("openPage") Page<WorkmateCircleItem> openPage);

	/**
	 * 对动态点赞或取消点赞
	 * 
	 * @param messageId 动态ID
	 * @param optType 操作类型
	 */
	@GET("v1/im/message/agreeOrCancelMsg.html")
	Observable<Void> agreeOrCancelMsg(@Query("messageId") String messageId, @Query("optType") String optType);

	/**
	 * 发布动态
	 * 
	 * @param content 动态内容
	 * @param pictures 图片参数
	 */
	@GET("v1/im/message/publishColleagueMessage.html")
	Observable<Boolean> publishColleagueMessage(@Query("content") String content,
                                              @QueryMap Map<String, List<String>> pictures);

	/**
	 * 发布分享动态
	 */
	@GET("v1/im/message/publishColleagueMsgWithShare.html")
	Observable<Boolean> publishColleagueMsgWithShare(@Query("openColleagueMessage") WorkmateCircleItem message);

	/**
	 * 添加动态评论
	 */
	@GET("v1/im/message/addMessageComment.html")
	Observable<String> addMessageComment(@Query("openColleagueComment") ColleagueComment comment);

	/**
	 * 分页查询评论列表
	 */
	@GET("v1/im/message/searchImColleagueCommentPage.html")
	Call<Page<ColleagueComment>> searchImColleagueCommentPage(@Query("queryCondition") ColleagueComment openComment, @Query("openPage") Page<ColleagueComment> openPage);

	/**
	 * 分页查询打赏详情--By同事圈Id
	 */
	@GET("v1/im/message/getTipDetailByColleagueMessageId.html")
	Call<Page<RewardDetailInfo>> getTipDetailByColleagueMessageId(@Query("messageId") String messageId, @Query("openPage") Page<RewardDetailInfo> openPage);

	/**
	 * 根据评论编号删除评论
	 * 
	 * @param commentId 评论编号
	 */
	@GET("v1/im/message/deleteComment.html")
	Observable<Void> deleteComment(@Query("commentId") String commentId);

	/**
	 * 假删除评论信息
	 * @param commentId 评论编号
	 */
	@GET("v1/im/message/fakeDeleteCommentMsg.html")
	Observable<Void> fakeDeleteCommentMsg(@Query("commentId") String commentId);

	/**
	 * 清空所有提醒信息
	 */
	@GET("v1/im/message/emptyAllPromoteMsg.html")
	Observable<Void> emptyAllPromoteMsg();

	/**
	 * 保存同事圈背景图片
	 * @param storedFileId 存储文件ID
	 */
	@GET("v1/im/message/saveColleagueBgImg.html")
	Observable<Void> saveColleagueBgImg(@Query("storedFileId") String storedFileId);

	/**
	 * 打赏功能
	 */
	@GET("v1/im/message/imReward.html")
	Observable<WorkmateCircleItem> imReward(@Query("openRewardInfo") RewardInfo info);

	/**
	 * 获取用户的统计信息
	 * @param userId 用户编号
	 */
	@GET("v1/uc/user/getUserStatisticsNew.html")
	Observable<UserStatistics> getUserStatisticsNew(@Query("userId") String userId);
}
