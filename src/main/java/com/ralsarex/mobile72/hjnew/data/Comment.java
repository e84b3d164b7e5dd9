package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment on a photo or on a discussion.
 */
public class Comment extends BaseData {

    private static final long serialVersionUID = 6010599264961837045L;

    private long id;

    private String userName;

    private String content;

    private String time;

    /**
     * A photo comment: "id", "user_name", "content" and "create_time", all required.
     */
    public static Comment fromJsonObject(JSONObject json) throws JSONException {
        Comment comment = new Comment();
        comment.id = json.getLong("id");
        comment.userName = json.getString("user_name");
        comment.content = json.getString("content");
        comment.time = json.getString("create_time");
        return comment;
    }

    /**
     * A discussion comment names its time "created_at", as Discuss does; the other keys are those
     * of a photo comment.
     */
    public static Comment fromDiscussCommentJsonObject(JSONObject json) throws JSONException {
        Comment comment = new Comment();
        comment.id = json.getLong("id");
        comment.userName = json.getString("user_name");
        comment.content = json.getString("content");
        comment.time = json.getString("created_at");
        return comment;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }
}
