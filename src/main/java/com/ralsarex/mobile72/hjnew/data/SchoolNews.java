package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One school news item. SchoolDB keeps each one serialized in the school_news column.
 */
public class SchoolNews extends BaseData {

    private static final long serialVersionUID = -6745346924318007632L;

    private long id;

    private String title;

    private String time;

    private String content;

    /**
     * A list entry: "id", "title" and "time", all required. The content comes only with the
     * detail.
     */
    public static SchoolNews fromJsonObject(JSONObject json) throws JSONException {
        SchoolNews news = new SchoolNews();
        news.id = json.getLong("id");
        news.title = json.getString("title");
        news.time = json.getString("time");
        return news;
    }

    /**
     * The detail reply carries a list entry's keys beside "result" and "desc", plus "content".
     */
    public static SchoolNews fromDetailJsonObject(JSONObject json) throws JSONException {
        SchoolNews news = fromJsonObject(json);
        news.content = json.getString("content");
        return news;
    }

    /**
     * Reads the serialized SchoolNews of the current row; null if the blob cannot be read.
     */
    public static SchoolNews fromCursor(Cursor cursor) {
        return SerializableUtils.formBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("school_news")));
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
