/*
 * Reads the device model and Android release string from Build for use as request parameters.
 */
package com.galmetra.android.defaults.app.utils;

import android.os.Build;

/**
 * 设备信息（拼接到链接参数中）。
 */
public class DeviceInfoUtil {

    /** 设备型号，如 "Pixel_7"（空格换为下划线，可直接放进链接） */
    public static String getDeviceInfo() {
        return Build.MODEL.replace(' ', '_');
    }

    /** 系统版本，如 "15" */
    public static String getPhoneOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
