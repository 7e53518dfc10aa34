package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK's BatchAlbumList: the answer of CommonRequest.getBatch.
 */
public class BatchAlbumList {

    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums;
    }
}
