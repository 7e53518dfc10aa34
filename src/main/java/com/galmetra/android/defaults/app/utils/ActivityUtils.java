/*
 * Shows short or long toasts from a message string or a string resource id; every overload checks
 * the context first, so a null context is a no-op rather than an exception from Toast.makeText.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息（Toast）。
 */
public class ActivityUtils {

    /** context为null时（如界面已释放）不提示 */
    public static void showShortToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }
}
