/*
 * Records a usage event by writing one info line to the log. The line holds the event id, then "
 * @", then the simple class name of the context given at construction.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng usage-statistics service, which is not rebuilt here: an event is only
 * written to the log (tag "UmengStatistics") together with the screen that records it.
 */
public class UmengStatistics {
    private static final String TAG = "UmengStatistics";
    private Context mContext;

    public UmengStatistics(Context context) {
        this.mContext = context;
    }

    public void recordEvent(String eventId) {
        Log.i(TAG, eventId + " @" + mContext.getClass().getSimpleName());
    }
}
