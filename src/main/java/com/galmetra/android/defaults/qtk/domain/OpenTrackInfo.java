/*
 * Exposes a track's title and duration through getters, and the album screen formats the duration
 * as minutes and seconds.
 */
package com.galmetra.android.defaults.qtk.domain;

import java.io.Serializable;

/**
 * A track of a paid album as the backend knows it.
 */
public class OpenTrackInfo implements Serializable {

    private String trackTitle;
    /** Length in seconds. */
    private int duration;

    public String getTrackTitle() {
        return trackTitle;
    }

    /**
     * An unset duration reads as 0 because the field is a primitive int.
     */
    public int getDuration() {
        return duration;
    }
}
