/*
 * Serializable holder of live-session settings, so it can travel in an Intent or Bundle. Defaults
 * are pixel type 1, bitrate 500, frame rate 20 and buffer 2. The id and token strings start empty,
 * while activityId, titles and id start null.
 */
package com.galmetra.android.defaults.live.uilibs;

import java.io.Serializable;

//传值参数
public class Param implements Serializable {
    public int screenOri;
    public int watch_type;
    public String activityId;
    public String liveTitle;
    public String summary;
    public String broId = "";
    public String broToken = "";

    public String liveType;

    public int pixel_type = 1;
    /**
     * 码率
     */
    public int videoBitrate = 500;
    /**
     * 帧率
     */
    public int videoFrameRate = 20;
    public String watchId = "";
    public String key = "";
    public int bufferSecond = 2;

    public String userVhallId = "";

    public String userCustomId = "";
    public String userName = "";
    public String userAvatar = "";
    public String id;


}
