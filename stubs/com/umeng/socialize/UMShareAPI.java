/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize, 6.x API). The stand-in's share()
 * reports its result at once, so no platform activity result is waited for.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * An empty body here, whereas Umeng passes this result on to the platform that did the
     * sharing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
