/*
 * The single conversion point from request failures to AppErrorInfo. For HTTP errors the JSON
 * error body is tried first, with a fallback to an HTTP_<status> code. Every other throwable
 * becomes NETWORK_ERROR with the exception's message as cause.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 把请求的异常转为AppErrorInfo：HTTP错误读取其JSON内容 {"errorCode":"...","cause":"..."}；
 * 其它错误为 NETWORK_ERROR，原因为异常信息。
 */
public class ThrowableUtil {

    public static AppErrorInfo throwableToAppErrorInfo(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            AppErrorInfo info = null;
            try {
                // Either a missing response or a missing error body leads to the fallback below.
                ResponseBody body = httpException.response() == null ? null : httpException.response().errorBody();
                if (body != null) {
                    // body.string() consumes the stream, so the error body can be read only once.
                    info = new Gson().fromJson(body.string(), AppErrorInfo.class);
                }
            } catch (Exception e) {
                // A body that cannot be read or is not valid JSON ends up here and uses the
                // fallback.
                info = null;
            }
            // Gson does not go through setErrorCode, so a JSON null code arrives as null, while a
            // body without errorCode keeps the default "". For example, a 404 with body {} gives
            // code "HTTP_404" and the status message as cause.
            if (info == null || info.getErrorCode() == null || info.getErrorCode().isEmpty()) {
                info = new AppErrorInfo();
                info.setErrorCode("HTTP_" + httpException.code());
                info.setCause(httpException.message());
            }
            return info;
        }
        AppErrorInfo info = new AppErrorInfo();
        info.setErrorCode("NETWORK_ERROR");
        info.setCause(throwable.getMessage());
        return info;
    }
}
