/*
 * Models a single comment or like on an entry, using one type for both, and builds it from a
 * database row, a comment JSON object or a like JSON object. The JSON factories start from
 * getFilledEntity and take the owning entry id from the caller instead of from the JSON, so only a
 * few fields come from the server and the rest keep placeholders. Likes are stored with the
 * literal "like" in updateTime and a caller-supplied key as commentId.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicComment extends BaseData {

    private static final long serialVersionUID = -7070682223948846892L;

    private long senderId;

    private long commentId;

    private long dynamicId;

    private String senderName;

    private String senderNickname;

    private String userAvatar;

    private long userId;

    private String updateTime;

    private String commentContent;

    private long _id;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    /**
     * Reads the current cursor row by column name; the avatar comes from "sender_avatar" and
     * updateTime from "send_time", so the column names differ from the field names.
     */
    public static DynamicComment fromCursor(Cursor cursor) {

        DynamicComment dynamic = new DynamicComment();
        dynamic.setDynamicId(cursor.getLong(cursor.getColumnIndex("dynamic_id")));
        dynamic.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
        dynamic.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
        dynamic.setCommentId(cursor.getLong(cursor.getColumnIndex("comment_id")));
        dynamic.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
        dynamic.setSenderNickname(cursor.getString(cursor.getColumnIndex("sender_nickname")));
        dynamic.setUpdateTime(cursor.getString(cursor.getColumnIndex("send_time")));
        dynamic.setUserAvatar(cursor.getString(cursor.getColumnIndex("sender_avatar")));
        dynamic.setCommentContent(cursor.getString(cursor.getColumnIndex("comment_content")));
        dynamic.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
        return dynamic;
    }

    /**
     * Only sender_id, sender_nickname, comment_id and content are required, and any missing one
     * throws JSONException; senderName, updateTime and userAvatar stay empty and _id stays 1.
     */
    public static DynamicComment fromJsonObject(JSONObject object, long dynamicId) throws JSONException {

        DynamicComment dynamic = DynamicComment.getFilledEntity();
        dynamic.dynamicId = dynamicId;
        dynamic.senderId = object.getLong("sender_id");
        dynamic.senderNickname = object.getString("sender_nickname");
        dynamic.commentId = object.getLong("comment_id");
        dynamic.commentContent = object.getString("content");
        return dynamic;
    }

    /**
     * A like carries no id or text in the JSON, so commentId is taken from keyId supplied by the
     * caller and commentContent stays empty; the sender comes from "praiseUserId".
     */
    public static DynamicComment fromLikeJsonObject(JSONObject object, long dynamicId, long keyId)
            throws JSONException {

        DynamicComment dynamic = DynamicComment.getFilledEntity();
        dynamic.dynamicId = dynamicId;
        dynamic.senderId = object.getLong("praiseUserId");
        dynamic.senderNickname = object.getString("sender_nickname");
        // The literal "like" replaces a time value here, which sets like entries apart from
        // comment entries, whose updateTime stays empty.
        dynamic.updateTime = "like";
        dynamic.commentId = keyId;
        return dynamic;
    }

    /**
     * senderNickname and userId are left unset, so placeholders hold null and 0 for them.
     */
    public static DynamicComment getFilledEntity() {

        DynamicComment dynamic = new DynamicComment();
        dynamic.setDynamicId(1);
        dynamic.set_id(1);
        dynamic.setSenderId(1);
        dynamic.setCommentId(1);
        dynamic.setSenderName("");
        dynamic.setUpdateTime("");
        dynamic.setUserAvatar("");
        dynamic.setCommentContent("");
        return dynamic;
    }
}
