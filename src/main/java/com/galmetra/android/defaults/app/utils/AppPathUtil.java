/*
 * Resolves one image disk-cache folder under the app's cache, preferring external storage and
 * creating it on demand.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录。
 */
public class AppPathUtil {

    /** 图片缓存目录（外部缓存目录不可用时用内部缓存目录），不存在时创建 */
    public static File getImageDiskCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, "image");
        // mkdirs does nothing when the folder already exists, so repeated calls are cheap.
        dir.mkdirs();
        return dir;
    }
}
