/*
 * Builds web links for in-app pages. It appends the app id, terminal, platform, caller tag, corp
 * code, session id and app version as query parameters, or it puts channel and device details in
 * front of an existing query. Values come from MainApplication and the device helpers at call
 * time, so the session must be set up before these methods are called.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.mc.util.AppInfoUtil;

public class LinkUtil {

    /**
     * 方法名称：将app_id、corp_code等信息拼接到url后面
     */
    public static String getFormatLink(String url, String from) {
        StringBuilder urlBuilder = new StringBuilder();

        if (url.contains("#")) {
            // Split at the first '#' only, so "a#b#c" keeps "b#c" and a trailing "a#" an empty fragment.
            String[] arr = url.split("#", 2);
            if (arr.length == 2) {
                urlBuilder.append(arr[0]);
                // A '?' already in the part before '#' means a query exists, so the new parameters
                // join it with '&'.
                if (arr[0] != null && !arr[0].contains("?")) {
                    urlBuilder.append("?");
                } else {
                    urlBuilder.append("&");
                }
                urlBuilder.append("app_id=")
                        .append("YOUR_APP_ID")
                        .append("&")
                        .append("terminal=app")
                        .append("&")
                        .append("mobileType=android")
                        .append("&")
                        .append("from=")
                        .append(from)
                        .append("&")
                        .append("corp_code=")
                        .append(MainApplication.getCorpCode())
                        .append("&")
                        .append("eln_session_id=")
                        .append(MainApplication.getSessionId());
                // Device info and OS version are added only for fragment links whose full url
                // contains "myKm"; the plain branch never adds them.
                if (url.contains("myKm")) {
                    urlBuilder.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
                    urlBuilder.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
                }

                urlBuilder.append("&").append("cloud_version=")
                        .append(AppInfoUtil.getVersionName(MainApplication.getInstance())).append("#").append(arr[1]);
            }
        } else {
            // Without a fragment the parameters are appended at the end, joined by '?' or '&' in
            // the same way.
            urlBuilder.append(url);
            if (url != null && !url.contains("?")) {
                urlBuilder.append("?");
            } else {
                urlBuilder.append("&");
            }
            urlBuilder.append("app_id=")
                    .append("YOUR_APP_ID")
                    .append("&")
                    .append("terminal=app")
                    .append("&")
                    .append("mobileType=android")
                    .append("&")
                    .append("from=")
                    .append(from)
                    .append("&")
                    .append("corp_code=")
                    .append(MainApplication.getCorpCode())
                    .append("&")
                    .append("eln_session_id=")
                    .append(MainApplication.getSessionId())
                    .append("&")
                    .append("cloud_version=")
                    .append(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        }
        return urlBuilder.toString();
    }
    
    /**
     * 方法名称：在url参数前拼接渠道及设备信息
     */
    public static String getLinkUrl(String url) {
        // Only the first '?' counts; with none the url comes back unchanged.
        int index = url.indexOf("?");
        if (-1 != index) {
            // Keeps the '?' and puts the channel and device values first, with the old query after
            // them: "h/p?a=1" becomes "h/p?channel=C&channel_id=I&device_info=D&os_version=O&a=1".
            StringBuilder urlBuilder = new StringBuilder(url.substring(0, index + 1));
            urlBuilder.append("channel=" + AppWebViewActivity.channel);
            urlBuilder.append("&channel_id=" + AppWebViewActivity.channelId);
            urlBuilder.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
            urlBuilder.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion()).append("&" + url.substring(index + 1, url.length()));
            url = urlBuilder.toString();
        }
        return url;
    }
}
