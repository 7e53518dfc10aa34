/*
 * Maps the social SDK's share platform to the type string stored in a share result; only WEIXIN
 * and WEIXIN_CIRCLE are present, so any other platform gets null from get.
 */
package com.galmetra.android.defaults.share.constants;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台 -> 分享结果中记录的分享类型
 */
public class ShareMedia {
	public static Map<SHARE_MEDIA, String> mediaMap = new HashMap<SHARE_MEDIA, String>() {
		{
			put(SHARE_MEDIA.WEIXIN, "WEIXIN");
			put(SHARE_MEDIA.WEIXIN_CIRCLE, "WEIXIN_CIRCLE");
		}
	};
}
