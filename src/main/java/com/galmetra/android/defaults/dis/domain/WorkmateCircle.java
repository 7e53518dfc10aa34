package com.galmetra.android.defaults.dis.domain;

/**
 * 未读评论和点赞及最后头像（DiscoverService.getUnReadCountAndLastFace 的结果，未被调用；
 * 同事圈用的是 getUnreadCountFace）
 */
public class WorkmateCircle {
}
