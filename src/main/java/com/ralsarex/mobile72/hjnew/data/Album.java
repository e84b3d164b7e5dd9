package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A photo album: its cover, name, number of photos and owner. SchoolDB keeps each one serialized
 * in the album column.
 */
public class Album extends BaseData {

    private static final long serialVersionUID = -4464312578838563720L;

    private long aid;

    private String name;

    private int size;

    private String url;

    private long uid;

    private String userName;

    private String userNickName;

    /**
     * "aid", "name", "size", "url" (the cover), "uid", "user_name" and "user_nickname" are all
     * required; a missing one throws JSONException.
     */
    public static Album fromJsonObject(JSONObject json) throws JSONException {
        Album album = new Album();
        album.aid = json.getLong("aid");
        album.name = json.getString("name");
        album.size = json.getInt("size");
        album.url = json.getString("url");
        album.uid = json.getLong("uid");
        album.userName = json.getString("user_name");
        album.userNickName = json.getString("user_nickname");
        return album;
    }

    /**
     * Reads the serialized Album of the current row; null if the blob cannot be read.
     */
    public static Album fromCursor(Cursor cursor) {
        return SerializableUtils.formBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("album")));
    }

    public long getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }
}
