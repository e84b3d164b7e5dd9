/*
 * Parses the msglist array of a reply into Album objects, one per element in array order, and
 * keeps their count.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAlbumResult extends BaseData {
    private static final long serialVersionUID = -2439141471684234585L;
    private static final String TAG = ListAlbumResult.class.getSimpleName();

    /**
     * Has no initializer, so it stays null unless the object comes from fromJsonObject. A missing
     * msglist key throws JSONException before any list is made.
     */
    private List<Album> mAlbums;
    private int mCount;

    public static ListAlbumResult fromJsonObject(JSONObject obj) throws JSONException {
        final JSONArray array = obj.getJSONArray("msglist");
        final int count = array.length();
        final ListAlbumResult result = new ListAlbumResult();
        result.mAlbums = new ArrayList<Album>(count);
        for (int i = 0; i < count; i++) {
            result.mAlbums.add(Album.fromJsonObject(array.getJSONObject(i)));
        }
        result.mCount = count;
        return result;
    }

    public int getCount() {
        return mCount;
    }

    public List<Album> getAlbums() {
        return mAlbums;
    }
}
