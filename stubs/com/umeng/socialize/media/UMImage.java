/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize, 6.x API): an image given by URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Keeps neither argument, unlike Umeng's UMImage, which holds the image to be shared.
     */
    public UMImage(Context context, String url) {
    }
}
