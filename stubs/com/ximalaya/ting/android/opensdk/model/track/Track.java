package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the Ximalaya open SDK's Track: one track of a tracks/get answer, with the members
 * the app reads.
 */
public class Track {

    @SerializedName("track_title")
    private String trackTitle;

    /** Length in seconds. */
    private int duration;

    public String getTrackTitle() {
        return trackTitle;
    }

    public int getDuration() {
        return duration;
    }
}
