/*
 * Exposes an album's numeric id and its title through getters only.
 */
package com.galmetra.android.defaults.qtk.domain;

import java.io.Serializable;

/**
 * An album as the backend knows it (e.g. one the user has bought).
 */
public class OpenAlbumInfo implements Serializable {

    /** The album's id on the audio platform. */
    private long id;
    private String albumTitle;

    /**
     * id is a primitive long, so an album without one reads as 0.
     */
    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }
}
