package com.galmetra.android.defaults.live.domain;

/**
 * 直播间里的用户（listUserByRoomId 的结果）
 */
public class OpenVHallUser {
}
