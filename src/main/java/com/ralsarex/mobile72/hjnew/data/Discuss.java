package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class discussion, and the discussion it forwards if any. A Discuss with id 0 stands for "no
 * forwarded discussion".
 */
public class Discuss extends BaseData {

    private static final long serialVersionUID = 2196359722913010584L;

    private long id;

    private String userName;

    private String avatarUrl;

    private String content;

    private String imageUrl;

    private String source;

    private String createdAt;

    private int forwardCount;

    private int commentCount;

    private Discuss forwardedDiscuss;

    /**
     * "id", "user_name", "avatar_url" (the account name that names the avatar file), "content",
     * "image_url", "source", "created_at", "forward_count" and "comment_count" are all required.
     * The forwarded part is left to fromForForwardJsonObject.
     */
    public static Discuss fromJsonObject(JSONObject json) throws JSONException {
        Discuss discuss = new Discuss();
        discuss.id = json.getLong("id");
        discuss.userName = json.getString("user_name");
        discuss.avatarUrl = json.getString("avatar_url");
        discuss.content = json.getString("content");
        discuss.imageUrl = json.getString("image_url");
        discuss.source = json.getString("source");
        discuss.createdAt = json.getString("created_at");
        discuss.forwardCount = json.getInt("forward_count");
        discuss.commentCount = json.getInt("comment_count");
        return discuss;
    }

    /**
     * The forwarded discussion travels inside the entry as the object "forward", with the same
     * keys. Without it an empty Discuss with id 0 comes back.
     */
    public static Discuss fromForForwardJsonObject(JSONObject json) throws JSONException {
        JSONObject forward = json.optJSONObject("forward");
        return forward == null ? new Discuss() : fromJsonObject(forward);
    }

    /**
     * The detail reply carries the discussion's keys beside "result" and "desc", and its forward
     * as in a list entry.
     */
    public static Discuss fromDetailJsonObject(JSONObject json) throws JSONException {
        Discuss discuss = fromJsonObject(json);
        discuss.forwardedDiscuss = fromForForwardJsonObject(json);
        return discuss;
    }

    /**
     * Reads the row's serialized discussion and its forwarded one; null if the discussion blob
     * cannot be read.
     */
    public static Discuss fromCursor(Cursor cursor) {
        Discuss discuss = SerializableUtils.formBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("discuss")));
        if (discuss != null) {
            discuss.forwardedDiscuss = SerializableUtils.formBytes(cursor.getBlob(cursor
                    .getColumnIndexOrThrow("forwarded_discuss")));
        }
        return discuss;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSource() {
        return source;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public Discuss getForwardedDiscuss() {
        return forwardedDiscuss;
    }

    public void setForwardedDiscuss(Discuss forwardedDiscuss) {
        this.forwardedDiscuss = forwardedDiscuss;
    }
}
