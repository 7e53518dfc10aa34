/*
 * Sends error messages with their throwable to Logcat under one fixed tag, so all app errors can
 * be filtered together.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

/**
 * 日志。
 */
public class LogUtil {

    private static final String TAG = "galmetra";

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
