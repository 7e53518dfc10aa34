package com.galmetra.android.defaults.uc.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 用户中心服务。
 */
public interface UcService {

    /**
     * 取消用户与移动应用的关系（退出应用或退出登录时）
     */
    @GET("v1/uc/mobileApp/deregisterMobileAppRel.html")
    Observable<Boolean> deregisterMobileAppRel(@Query("appId") String appId, @Query("corpCode") String corpCode,
                                               @Query("userId") String userId);
}
