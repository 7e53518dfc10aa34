/*
 * Declares the backend HTTP GET endpoints as a Retrofit interface, each returning an rx Observable
 * that the model classes subscribe to. It covers bought albums, album info and discounted price,
 * goods purchase URLs, favorites, album track pages, single tracks and tracks by id, play records,
 * top and recent searches, and category dimension data. Arguments annotated with @Query become one
 * named query parameter each, while @QueryMap arguments contribute one parameter per map entry. No
 * state lives here; each method describes one request, and the request is only issued when the
 * returned Observable is subscribed.
 */
package com.galmetra.android.defaults.qtk.api;

import com.galmetra.android.defaults.qtk.domain.CategoryDimensionInfo;
import com.galmetra.android.defaults.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface QtkService {

	/**
	 * Takes no arguments, so which user's bought albums are returned is not decided by any
	 * parameter declared here.
	 */
	@GET("v1/ucm/albuminfo/listMyBoughtAlbum.html")
	Observable<List<OpenAlbumInfo>> listMyBoughtAlbum();

	@GET("v1/imall/accountcoin/getGoodUrlByGoodsCode.html")
	Observable<String> getGoodUrlByGoodsCode(@Query("goodsCode") String goodsCode);

	/**
	 * The free-form map supplies the identifying query parameters, and includeTrack is appended as
	 * its own parameter alongside them.
	 */
	@GET("v1/ucm/albuminfo/findAlbumInfoByAlbumId.html")
	Observable<OpenAlbumInfo> findAlbumInfoByAlbumId(
			@QueryMap Map<String, Object> map, @Query("includeTrack") Boolean includeTrack);

	@GET("v1/ucm/albuminfo/findDiscountedPriceByAlbumId.html")
	Observable<Double> findDiscountedPriceByAlbumId(@Query("albumId") Long albumId);

	@GET("v1/ucm/myfavorite/checkIsExistByReferId.html")
	Observable<Boolean> checkIsExistByReferId(@Query("referId") String referId);

	/**
	 * The whole MyFavorite object travels as the single query parameter record, so its string form
	 * under the Retrofit instance's converters decides what the server receives.
	 */
	@GET("v1/ucm/myfavorite/addMyFavorite.html")
	Observable<String> addMyFavorite(@Query("record") MyFavorite record);

	@GET("v1/ucm/myfavorite/removeMyFavorite.html")
	Observable<Integer> removeMyFavorite(@Query("userId")String userId, @Query("referId") String referId);

	/**
	 * Page is sent as one query parameter named page, and the same Page type comes back carrying
	 * the requested slice of tracks.
	 */
	@GET("v1/ucm/trackinfo/listTrackInfoByAlbumId.html")
	Observable<Page<OpenTrackInfo>> listTrackInfoByAlbumId(@Query("page") Page<OpenTrackInfo> page, @Query("albumId")Long albumId, @Query("sort") String sort);

	/**
	 * Each entry of the map becomes one query parameter whose value is a whole list of track ids.
	 */
	@GET("v1/ucm/trackinfo/listTrackInfoByTrackIds.html")
	Observable<List<OpenTrackInfo>> listTrackInfoByTrackIds(@QueryMap Map<String, List<Long>> map, @Query("includePlayInfo") Boolean includePlayInfo);

	//获取单个声音
	@GET("v1/ucm/trackinfo/loadTrackInfoByTrackId.html")
	Observable<OpenTrackInfo> loadTrackInfoByTrackId(@Query("trackId") Long trackId,  @Query("includePlayInfo") Boolean includePlayInfo);

	//保存或更新用户试听记录
	@GET("v1/ucm/userplayrecord/saveOrUpdateUserPlayRecord.html")
	Observable<String> saveOrUpdateUserPlayRecord(@Query("record") UserPlayRecord record);

	//查找最近播放记录
	@GET("v1/ucm/userplayrecord/findLastPlayRecord.html")
	Observable<List<UserPlayRecord>> findLastPlayRecord(@Query("recordNum") Integer recordNum);

	//查找热门搜索
	@GET("v1/ucm/topsearch/listTopSearch.html")
	Observable<List<String>> listTopSearch();

	//查所有的分类
	@GET("v1/ucm/dimensioninfo/listAllDimensionInfo.html")
	Observable<List<CategoryDimensionInfo>> listAllDimensionInfo();

	@GET("v1/ucm/dimensioncontent/listAllDimensionContent.html")
	Observable<List<String>> listAllDimensionContent();

	@GET("v1/ucm/myfavorite/listReferIdByCondition.html")
	Observable<List<String>> listReferIdByCondition(@Query("referType")String referType);

	/**
	 * Each map key becomes a query parameter holding a list of strings; the response is a list of
	 * strings.
	 */
	@GET("v1/ucm/userdimensioncontentrel/batchAddUserDimensionContentRel.html")
	Observable<List<String>> batchAddUserDimensionContentRel(@QueryMap Map<String, List<String>> map);

	@GET("v1/ucm/topsearch/listMySearchForXimalaya.html")
	Observable<List<String>> listMySearchForXimalaya(@Query("days")Integer days);

	@GET("v1/ucm/userdimensioncontentrel/listMyDimensionParam.html")
	Observable<List<String>> listMyDimensionParam();

}
