/*
 * Opens a share board limited to WeChat and WeChat Moments. When the user taps one, a second
 * ShareAction is built for that platform with the title, text, target URL and an image loaded from
 * imageUrl. Its outcome is reported to ShareUtil.CustomShareListener.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Activity;

import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 直播分享：打开分享面板（微信、朋友圈），选中的平台分享直播的标题、简介、海报和页面地址
 */
public class LiveShare {
    private Activity mActivity;

    public LiveShare(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The parameters are final because the anonymous board listener reads them later, at the
     * moment a platform is tapped.
     */
    public void socializeShare(final String title, final String desc, final String imageUrl, final String targetUrl) {
        new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Content is bound only after a platform is picked, so each tap shares to
                        // exactly the SHARE_MEDIA the user chose.
                        new ShareAction(mActivity).setPlatform(share_media)
                                .setCallback(new ShareUtil.CustomShareListener(mActivity))
                                .withTitle(title)
                                .withText(desc)
                                .withTargetUrl(targetUrl)
                                .withMedia(new UMImage(mActivity, imageUrl))
                                .share();
                    }
                }).open();
    }
}
