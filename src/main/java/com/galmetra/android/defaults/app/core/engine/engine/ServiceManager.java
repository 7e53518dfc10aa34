/*
 * Builds two Retrofit instances per backend host and caches them: one with the RxJava adapter, one
 * returning plain Call objects. Both share one OkHttp client and the same converters. getService
 * and getCallService create service interfaces from them, and the first call or a change of
 * AppEnvConstants.host triggers a rebuild. Every request passes SessionInterceptor, which reads
 * the session when the request is sent, and JsonQueryConverterFactory, which turns complex query
 * values into JSON text.
 */
package com.galmetra.android.defaults.app.core.engine.engine;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 后台服务的Retrofit实例。
 * getService: 返回rx.Observable的服务；getCallService: 返回retrofit2.Call的服务（在工作线程中执行）。
 * 基础地址为 "http://" + AppEnvConstants.host + "/"，host改变后重新创建；每个请求带上 eln_session_id。
 */
public class ServiceManager {

    /**
     * One Gson instance is shared by the body converters and the query converter, so both use the
     * same field mapping.
     */
    private static final Gson GSON = new Gson();

    /**
     * The host the cached instances were built for; it is compared with AppEnvConstants.host on
     * every call.
     */
    private static String builtForHost;

    private static Retrofit rxRetrofit;

    private static Retrofit callRetrofit;

    public static <T> T getService(Class<T> service) {
        return retrofits(true).create(service);
    }

    public static <T> T getCallService(Class<T> service) {
        return retrofits(false).create(service);
    }

    /**
     * Synchronized, so no caller gets the pair half rebuilt. Only rxRetrofit is checked for null
     * because both instances are always assigned together.
     */
    private static synchronized Retrofit retrofits(boolean rx) {
        // When the host changes, equals fails and both instances are rebuilt. Service objects
        // created earlier keep the old base URL.
        if (rxRetrofit == null || !AppEnvConstants.host.equals(builtForHost)) {
            builtForHost = AppEnvConstants.host;
            // One client serves both instances, so they share its connection pool and the session
            // interceptor.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SessionInterceptor()).build();
            String baseUrl = "http://" + builtForHost + "/";
            // VHallLiveService.loadVHallActivityInfo returns a bare type: services are not validated eagerly.
            rxRetrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(new JsonQueryConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // The two factories handle different jobs: Gson converts request and response bodies,
            // and JsonQueryConverterFactory converts only query and other string values. This
            // instance has no call adapter, so its service methods must return retrofit2.Call.
            callRetrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(new JsonQueryConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .build();
        }
        return rx ? rxRetrofit : callRetrofit;
    }

    /** 每个请求加上查询参数 eln_session_id（当前会话） */
    private static class SessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String sessionId = MainApplication.getSessionId();
            // Without a session, for example before login, the request goes out unchanged.
            if (sessionId == null) {
                return chain.proceed(request);
            }
            // The session is appended to any existing query; OkHttp URL-encodes the value.
            HttpUrl url = request.url().newBuilder().addQueryParameter("eln_session_id", sessionId).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /** 作为@Query/@QueryMap值传入的对象（Page、WorkmateCircleItem、List...）以JSON文本发送 */
    private static class JsonQueryConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for these types passes them on to Retrofit's built-in toString
            // conversion.
            Class<?> raw = getRawType(type);
            // For example, @Query int page = 2 is sent as "2", while a Page object is sent as its
            // JSON text.
            if (raw.isPrimitive() || raw.isEnum() || raw == String.class || Number.class.isAssignableFrom(raw)
                    || raw == Boolean.class || raw == Character.class) {
                return null;
            }
            return new Converter<Object, String>() {
                @Override
                public String convert(Object value) {
                    // 声明为Object的值（如Map<String, Object>）按实际类型：字符串、数字原样发送
                    if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                            || value instanceof Character) {
                        // A value declared as Object passes the type check above, so its actual
                        // class decides here. A String value abc is sent as abc, not as the JSON
                        // string "abc" with quotes.
                        return value.toString();
                    }
                    return GSON.toJson(value);
                }
            };
        }
    }
}
