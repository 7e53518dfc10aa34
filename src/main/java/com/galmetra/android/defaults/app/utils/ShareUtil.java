/*
 * Opens a share board for one resource and routes the user's choice. A custom button hands the
 * filled ColleagueShare to the caller's Handler, while a real platform is shared directly with
 * title, text, link and image. Course links are rewritten by getWxCourseUrl to drop session and
 * client parameters before they leave the app. CustomShareListener turns the platform's result
 * into a toast, and getTitle picks a default app name from markers in a url.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：
 *   分享工具类
 */
public class ShareUtil {
    /**
     * The activity that the board and each platform share are opened on; it is held strongly for
     * the life of this object.
     */
    private Activity mActivity;

    public ShareUtil(Activity activity) {
        this.mActivity = activity;
    }
    public void socializeShare(final Handler handler, final String title_km, final String descr_km, final String kmShareUrl, final String kmShareImageUrl, final String kmShareId,
                               final String kmShareType) {
        final ColleagueShare colleagueShare = new ColleagueShare();
        // The extra button's keyword is what onclick matches to recognise the custom entry.
        new ShareAction(mActivity)
                .addButton("share_circle_of_workmate_btn", "share_circle_of_workmate_btn", "discover_workmate", "discover_workmate")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The ColleagueShare is refilled on every click, so it carries this call's
                        // arguments whichever entry is tapped.
                        colleagueShare.setShareTitle(title_km);
                        colleagueShare.setShareDescription(descr_km);
                        colleagueShare.setShareUrl(kmShareUrl);
                        colleagueShare.setImageUrl(kmShareImageUrl);
                        colleagueShare.setResourceId(kmShareId);
                        colleagueShare.setResourceType(kmShareType);

                        // A null platform means a custom button was tapped. Only the
                        // workmate-circle keyword is handled: it posts message code 107 with the
                        // ColleagueShare to the handler. Other custom keywords do nothing.
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("share_circle_of_workmate_btn")) {
                                Message.obtain(handler, 107, colleagueShare).sendToTarget();
                            }
                        } else {
                            String url = kmShareUrl;
                            String imageUrl = kmShareImageUrl;
                            // kmShareType must be non-null here; only type "els" gets its link
                            // rewritten, and other types share kmShareUrl as given.
                            if (kmShareType.equals("els")) {
                                url = getWxCourseUrl(kmShareUrl);
                            }
                            // Each platform share gets its own CustomShareListener bound to the
                            // same activity.
                            new ShareAction(mActivity).setPlatform(share_media)
                                    .setCallback(new CustomShareListener(mActivity))
                                    .withTitle(title_km)
                                    .withText(descr_km)
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(mActivity, imageUrl))
                                    .share();
                        }
                    }
                }).open();
    }
    /**
     * Reports the outcome of a platform share as a short toast; the activity is held weakly so a
     * pending callback does not keep a closed screen alive.
     */
    public static class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        public CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success and error toasts are skipped for the listed platforms, such as SMS, email
            // and MORE, while the cancel toast shows for every platform.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("success");
                ActivityUtils.showShortToast(mActivity.get(), "分享成功");
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("fail");
                shareResult.setShareType(ShareMedia.mediaMap.get(platform));
                ActivityUtils.showShortToast(mActivity.get(), "分享失败");
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShareResult shareResult = new ShareResult();
            shareResult.setShareState("cancel");
            shareResult.setShareType(ShareMedia.mediaMap.get(platform));
            ActivityUtils.showShortToast(mActivity.get(), "分享取消");
        }

    }
    private String getWxCourseUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder wxUrlBuilder = new StringBuilder();
        String query;
        // The base is everything before the first '?' or '#'; a '?' is always appended, so a link
        // left with no parameters ends in '?'.
        String baseUrl = url.split("[?#]")[0];
        wxUrlBuilder.append(baseUrl).append("?");
        if (!url.contains("?") || (url.contains("#") && url.indexOf("?") > url.indexOf("#"))) {
            // No query before the fragment: a '?' inside the fragment stays with the fragment.
            query = "";
        } else if (url.contains("#")) {
            // The query is the text between the first '?' and the first '#'.
            query = url.substring(url.indexOf("?") + 1, url.indexOf("#"));
        } else {
            query = url.substring(url.indexOf("?") + 1, url.length());
        }
        // The test is on the whole url, so filtering runs only when some '&' is present; a query
        // with no '&' is copied as it is and not filtered.
        if (url.contains("&")) {
            String[] urlParams = query.split("&");
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < urlParams.length; i++) {
                if (urlParams[i].contains("mobileType=") || urlParams[i].contains("eln_session_id=") || urlParams[i].contains("cloud_version=")) {
                    continue;
                }
                stringList.add(urlParams[i]);
            }
            // Kept parameters are rejoined with '&' in their original order.
            if (ListUtil.isNotEmptyList(stringList)) {
                for (int i = 0; i < stringList.size(); i++) {
                    wxUrlBuilder.append(stringList.get(i));
                    if (i != stringList.size() - 1) {
                        wxUrlBuilder.append("&");
                    }
                }
            }
        } else {
            wxUrlBuilder.append(query);
        }
        //保留#后面的部分
        if (url.contains("#")) {
            // Keeps only the text between the first and second '#' (empty for a trailing '#').
            wxUrlBuilder.append("#").append(url.split("#", -1)[1]);
        }
        return wxUrlBuilder.toString();
    }

    /**
     * Knowledge markers are tested first, so a url holding both "knowledgeId" and
     * "toQuestionDetail" gets the km_user name; with neither marker the title is empty.
     */
    public static String getTitle(String url) {
        String title = "";
        if (url.contains("toKnowledgeView") || url.contains("knowledgeId")) {
            title = MobileAppUtil.getAppDefaultName("km_user");
        } else if (url.contains("toQuestionDetail") || url.contains("toTopic/")) {
            title = MobileAppUtil.getAppDefaultName("qa_wenda");
        }
        return title;
    }
}
