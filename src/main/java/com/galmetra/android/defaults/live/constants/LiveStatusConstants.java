/*
 * Maps each live-status code to its display label. The codes are WAIT, LIVING, FINISH and RECORD,
 * and looking up any other code returns null.
 */
package com.galmetra.android.defaults.live.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播状态与其显示文字
 */
public class LiveStatusConstants {
    public static final Map<String, String> STATUSMAP = new HashMap<String, String>() {
        {
            put("WAIT", "预告");
            put("LIVING", "直播中");
            put("FINISH", "已结束");
            put("RECORD", "回放");
        }
    };
}
