/*
 * Declares the HTTP endpoints of the live-video backend as a Retrofit interface, and every method
 * is a GET whose arguments become query parameters. Most methods return an RxJava 1 Observable
 * that sends the request when it is subscribed. loadActivityInfo returns a Call, which the list
 * adapter runs synchronously with execute(). Object arguments such as Page, VHallActivityInfo and
 * VHallUser are each sent as a single query value, turned into a string by Retrofit's string
 * conversion.
 */
package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.live.domain.OpenVHallUser;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallUser;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface VHallLiveService {
	/**
	 * The list adapter calls this with status WAIT, and the page argument carries the paging
	 * state.
	 */
	@GET("v1/live/vhall/loadActivityInfo.html")
	Call<Page<VHallActivityInfo>> loadActivityInfo(@Query("status") String status,
			@Query("page") Page<VHallActivityInfo> page, @Query("userId") String userId, @Query("corpCode") String corpCode);

	@GET("v1/live/vhall/getGuestNameByRoomId.html")
	Observable<String> getGuestNameByRoomId(@Query("roomId") String roomId, @Query("corpCode") String corpCode);

	/**
	 * Declared to return the activity directly, with no Call or Observable wrapper.
	 */
	@GET("v1/live/vhall/loadVHallActivityInfo.html")
	VHallActivityInfo loadVHallActivityInfo(@Query("activityInfoId") String activityInfoId, @Query("fields") String fields);

	@GET("v1/live/vhall/getAccessTokenStr.html")
	Observable<String> getAccessTokenStr(@Query("corpCode")String corpCode,@Query("appKey") String appKey,
                                      @Query("secretKey")String secretKey);

	@GET("v1/live/vhall/createThirdAccount.html")
	Observable<String> createThirdAccount(@Query("userId")String userId, @Query("platform") String platform,
                                       @Query("corpCode")String corpCode);

	@GET("v1/live/vhall/canCreateActivity.html")
	Observable<Boolean> canCreateActivity(@Query("userId") String userId, @Query("corpCode")String corpCode);

	/**
	 * The activity object is sent under the query name openVHallActivity, not under its parameter
	 * name.
	 */
	@GET("v1/live/vhall/createActivity.html")
	Observable<VHallActivityInfo> createActivity(@Query("openVHallActivity") VHallActivityInfo vHallActivityInfo,
	                                             @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * The Java parameter tipAmount is sent under the query name amount.
     */
    @GET("v1/live/vhall/rewardLive.html")
    Observable<Boolean> rewardLive(@Query("fromUserId") String fromUserId, @Query("toUserId") String toUserId,
                                   @Query("activityId") String activityId, @Query("amount")Integer tipAmount,
                                   @Query("corpCode") String corpCode, @Query("fromUserName") String fromUserName);

	/**
	 * Served under the v1/mc path rather than v1/live like its neighbours.
	 */
	@GET("v1/mc/mcaccount/getTipAmount.html")
	Observable<Integer> getTipAmount(@Query("activityId") String activityId, @Query("corpCode") String corpCode);

    @GET("v1/live/vhall/listUserByRoomId.html")
    Observable<List<OpenVHallUser>> listUserByRoomId(@Query("roomId") String roomId, @Query("corpCode") String corpCode);

   /**
    * The cut offsets are passed as strings, not numbers.
    */
   @GET("v1/live/vhall/generateRecord.html")
    Observable<String> generateRecord(@Query("activityId") String activityId, @Query("subject") String subject,
                                            @Query("startCutSecond") String startCutSecond, @Query("endCutSecond") String endCutSecond);

   /**
    * With a Void result, callers learn only whether the call completed or failed. The user object
    * goes under the query name openVHallUser.
    */
   @GET("v1/live/vhall/updateUser.html")
    Observable<Void> updateUser(@Query("openVHallUser") VHallUser vHallUser,
                                      @Query("corpCode") String corpCode);

    @GET("v1/live/vhall/recordCloudAppData.html")
    Observable<Void> recordCloudAppData(@Query("roomId") String roomId, @Query("userId") String userId,  @Query("corpCode") String corpCode);

    @GET("v1/live/vhall/removeCloudAppData.html")
    Observable<Void> removeCloudAppData(@Query("roomId") String roomId, @Query("userId") String userId,  @Query("corpCode") String corpCode);

    /**
     * Unlike the other calls, this one sends no corpCode.
     */
    @GET("v1/uc/user/getUserStatisticsNew.html")
    Observable<UserStatistics> getUserStatisticsNew(@Query("userId")String userId);
}
