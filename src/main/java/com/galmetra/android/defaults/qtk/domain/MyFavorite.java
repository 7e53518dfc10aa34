/*
 * Describes one favourite: the kind of item, its id, its display name and a dimension. Only
 * setters exist.
 */
package com.galmetra.android.defaults.qtk.domain;

import java.io.Serializable;

/**
 * A favourite of the current user, sent whole to QtkService.addMyFavorite (as JSON).
 */
public class MyFavorite implements Serializable {

    /** What is liked, e.g. "ALBUM". */
    private String referType;
    /**
     * Unset fields stay null, and nothing here requires any of them to be set.
     */
    private String referId;
    private String referName;
    private String dimension;

    public void setReferType(String referType) {
        this.referType = referType;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
}
