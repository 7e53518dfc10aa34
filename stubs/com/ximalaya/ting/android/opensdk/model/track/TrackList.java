package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK's TrackList: one page of an album's tracks, the answer of
 * CommonRequest.getTracks.
 */
public class TrackList {

    @SerializedName("total_page")
    private int totalPage;

    private List<Track> tracks;

    public int getTotalPage() {
        return totalPage;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
