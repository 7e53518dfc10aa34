/*
 * Wraps Glide so every load shows the same default drawable while loading and on failure; the
 * Fragment overload ties the request to that fragment's lifecycle, the Context overloads to the
 * context's, and the round variant crops the image into a circle through GlideCircleTransform.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;

/**
 * 图片加载（Glide）：加载中和加载失败时显示默认图。
 */
public class ImageLoader {

    public static void setImageView(ImageView imageView, String url, int defaultResId, Fragment fragment) {
        Glide.with(fragment).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    public static void setImageView(ImageView imageView, String url, int defaultResId, Context context) {
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    /** 圆形图片（头像） */
    public static void setRoundImageView(ImageView imageView, String url, int defaultResId, Context context) {
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId)
                .transform(new GlideCircleTransform(context)).into(imageView);
    }
}
