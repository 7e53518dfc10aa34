/*
 * Reads this app's version name from the PackageManager; should its own package not be found, it
 * returns an empty string instead of throwing.
 */
package com.galmetra.android.mc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息。
 */
public class AppInfoUtil {

    /** 应用的版本名（清单中的versionName） */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
