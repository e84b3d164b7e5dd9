package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One photo of an album in three sizes. The dynamic and news screens build Images from a bare
 * address for the image pager.
 */
public class Image extends BaseData {

    private static final long serialVersionUID = -1920312815470209544L;

    private long pid;

    private long aid;

    private long uid;

    private String url_head;

    private String url_large;

    private String url_tiny;

    private int commentCount;

    /**
     * "pid", "aid", "uid", "url_head", "url_large", "url_tiny" and "comment_count" are all
     * required; a missing one throws JSONException.
     */
    public static Image fromJsonObject(JSONObject json) throws JSONException {
        Image image = new Image();
        image.pid = json.getLong("pid");
        image.aid = json.getLong("aid");
        image.uid = json.getLong("uid");
        image.url_head = json.getString("url_head");
        image.url_large = json.getString("url_large");
        image.url_tiny = json.getString("url_tiny");
        image.commentCount = json.getInt("comment_count");
        return image;
    }

    public long getPid() {
        return pid;
    }

    public long getAid() {
        return aid;
    }

    public long getUid() {
        return uid;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getUrl_head() {
        return url_head;
    }

    public String getUrl_large() {
        return url_large;
    }

    public void setUrl_head(String url_head) {
        this.url_head = url_head;
    }

    public void setUrl_large(String url_large) {
        this.url_large = url_large;
    }

    public void setUrl_tiny(String url_tiny) {
        this.url_tiny = url_tiny;
    }
}
