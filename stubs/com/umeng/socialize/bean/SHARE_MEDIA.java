/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize, 6.x API), which no registry here
 * serves: only the platforms the app names. The label is shown on the stand-in's share board.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SMS("短信"), EMAIL("邮件"), MORE("更多"),
    FLICKR("Flickr"), FOURSQUARE("Foursquare"), TUMBLR("Tumblr"), POCKET("Pocket"),
    PINTEREST("Pinterest"), LINKEDIN("LinkedIn"), INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"),
    YNOTE("有道云笔记"), EVERNOTE("印象笔记");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
