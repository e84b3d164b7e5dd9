/*
 * Builds a community comment from a JSON object whose id, sender, message and time are all read at
 * once. Of these, only the message text is exposed by a getter.
 */
package com.ralsarex.mobile72.hjnew.data.shequ;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment on a community post.
 */
public class Comment_sq extends BaseData {

    private static final long serialVersionUID = -5268946381707218893L;

    private long id;

    private String sender;

    private String message;

    private String time;

    /**
     * "id", "sender", "message" and "time", all required.
     */
    public static Comment_sq fromJsonObject(JSONObject json) throws JSONException {
        Comment_sq comment = new Comment_sq();
        // A value that cannot be read as a number throws JSONException instead of falling back to
        // a default.
        comment.id = json.getLong("id");
        comment.sender = json.getString("sender");
        comment.message = json.getString("message");
        comment.time = json.getString("time");
        return comment;
    }

    public String getMessage() {
        return message;
    }
}
