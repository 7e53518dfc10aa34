package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the Ximalaya open SDK's Album: one album of a get_batch answer, with the members
 * the app reads.
 */
public class Album {

    @SerializedName("album_title")
    private String albumTitle;

    @SerializedName("album_intro")
    private String albumIntro;

    @SerializedName("is_paid")
    private boolean isPaid;

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public boolean isPaid() {
        return isPaid;
    }
}
