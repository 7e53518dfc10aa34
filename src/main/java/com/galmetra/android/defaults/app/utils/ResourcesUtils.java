/*
 * Reads strings, colours and drawables through the application context from MainApplication, so
 * adapters and static helpers need no Activity; the formatArgs overload fills placeholders by
 * String.format rules, e.g. %1$d with 3 gives 3.
 */
package com.galmetra.android.defaults.app.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.galmetra.android.defaults.MainApplication;

/**
 * 读取应用资源。
 */
public class ResourcesUtils {

    public static String getString(int resId) {
        return MainApplication.getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return MainApplication.getContext().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(MainApplication.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(MainApplication.getContext(), resId);
    }
}
