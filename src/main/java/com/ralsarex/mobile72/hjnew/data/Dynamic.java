/*
 * Models one posted entry with its sender, text, media attachment links, counters, and the comment
 * and like lists attached to it, and builds it from either a local database row or a server JSON
 * object. fromCursor copies every scalar column but leaves both lists empty. fromJsonObject starts
 * from the placeholder made by getFilledEntity, overwrites the server fields, then passes the same
 * JSON object to ListDynamicCommentResult to build the comment and like lists keyed by the entry's
 * id. Fields the chosen source does not supply keep their placeholder or Java default values, so
 * which fields are meaningful depends on the factory used.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Dynamic extends BaseData {

    private static final long serialVersionUID = -7070682223948846892L;

    /**
     * Server id of the entry, taken from the JSON key "id" or the "dynamic_id" column;
     * fromJsonObject also hands it to the comment and like parsers so each child records which
     * entry it belongs to.
     */
    private long dynamicId;

    private String dynamicContent;

    private long senderId;

    /**
     * Read only from the "user_id" column; fromJsonObject never sets it, so JSON-built entries
     * keep the placeholder 1, unlike senderId which both factories fill.
     */
    private long userId;

    private String senderType;

    private String senderName;

    private String senderNickname;

    private String dynamicType;

    /**
     * The three attachment fields come from "*_attachment" keys in JSON but from
     * "*_attachment_path" columns in the cursor.
     */
    private String audioAttachmentUrl;

    private String videoAttachmentUrl;

    private String imageAttachmentUrl;

    /**
     * Read from "update_time" in JSON but from the "send_time" column in the cursor.
     */
    private String updateTime;

    private String userAvatar;

    /**
     * Row id, set only by fromCursor; entries built from JSON keep the value 1 from
     * getFilledEntity.
     */
    private long _id;

    /**
     * Filled from the JSON key "audio_length" or the "voice_length" column.
     */
    private String voiceLength;

    private String videoLength;

    private long likeCount;

    private long replyCount;

    private int likeFlag;

    /**
     * Both lists start empty, so getComments and getLikes return a list even for cursor-built
     * entries, which never fill them; only fromJsonObject or the setters replace them, and the
     * setters accept any list including null.
     */
    private List<DynamicComment> comments = new ArrayList<DynamicComment>();

    private List<DynamicComment> likes = new ArrayList<DynamicComment>();

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public String getAudioAttachmentUrl() {
        return audioAttachmentUrl;
    }

    public void setAudioAttachmentUrl(String audioAttachmentUrl) {
        this.audioAttachmentUrl = audioAttachmentUrl;
    }

    public String getVideoAttachmentUrl() {
        return videoAttachmentUrl;
    }

    public void setVideoAttachmentUrl(String videoAttachmentUrl) {
        this.videoAttachmentUrl = videoAttachmentUrl;
    }

    public String getImageAttachmentUrl() {
        return imageAttachmentUrl;
    }

    public void setImageAttachmentUrl(String imageAttachmentUrl) {
        this.imageAttachmentUrl = imageAttachmentUrl;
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

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Named values for status; nothing in this class checks them: fromCursor copies the column
     * text unchanged and getFilledEntity sets an empty string.
     */
    public static final String STATUS_READ = "0";

    public static final String STATUS_UNREAD = "1";

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(int likeFlag) {
        this.likeFlag = likeFlag;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public List<DynamicComment> getComments() {
        return comments;
    }

    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
    }

    public List<DynamicComment> getLikes() {
        return likes;
    }

    public void setLikes(List<DynamicComment> likes) {
        this.likes = likes;
    }

    /**
     * Reads the row the cursor currently points at, looking each column up by name, so the query
     * must select all of these columns; the comment and like lists are not touched and stay empty.
     */
    public static Dynamic fromCursor(Cursor cursor) {

        Dynamic dynamic = new Dynamic();
        dynamic.setDynamicId(cursor.getLong(cursor.getColumnIndex("dynamic_id")));
        dynamic.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
        dynamic.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
        dynamic.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
        dynamic.setAudioAttachmentUrl(cursor.getString(cursor.getColumnIndex("audio_attachment_path")));
        dynamic.setImageAttachmentUrl(cursor.getString(cursor.getColumnIndex("image_attachment_path")));
        dynamic.setVideoAttachmentUrl(cursor.getString(cursor.getColumnIndex("video_attachment_path")));
        dynamic.setDynamicContent(cursor.getString(cursor.getColumnIndex("dynamic_content")));
        dynamic.setDynamicType(cursor.getString(cursor.getColumnIndex("dynamic_type")));
        dynamic.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
        dynamic.setSenderNickname(cursor.getString(cursor.getColumnIndex("sender_nickname")));
        dynamic.setUpdateTime(cursor.getString(cursor.getColumnIndex("send_time")));
        dynamic.setUserAvatar(cursor.getString(cursor.getColumnIndex("user_avatar")));
        dynamic.setVoiceLength(cursor.getString(cursor.getColumnIndex("voice_length")));
        dynamic.setVideoLength(cursor.getString(cursor.getColumnIndex("video_length")));
        dynamic.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        dynamic.setReplyCount(cursor.getLong(cursor.getColumnIndex("reply_count")));
        dynamic.setLikeCount(cursor.getLong(cursor.getColumnIndex("like_count")));
        dynamic.setLikeFlag(cursor.getInt(cursor.getColumnIndex("like_flag")));
        dynamic.setSenderType(cursor.getString(cursor.getColumnIndex("sender_type")));
        return dynamic;
    }

    /**
     * Every key read here is required: getLong, getString and getInt throw JSONException when a
     * key is absent or not convertible, so one missing field fails the whole entry; status, _id
     * and userId are not read and keep their placeholder values.
     */
    public static Dynamic fromJsonObject(JSONObject object) throws JSONException {

        Dynamic dynamic = Dynamic.getFilledEntity();
        dynamic.dynamicId = object.getLong("id");
        dynamic.senderId = object.getLong("sender_id");
        dynamic.audioAttachmentUrl = object.getString("audio_attachment");
        dynamic.imageAttachmentUrl = object.getString("image_attachment");
        dynamic.videoAttachmentUrl = object.getString("video_attachment");
        dynamic.dynamicContent = object.getString("content");
        dynamic.dynamicType = object.getString("type");
        dynamic.senderName = object.getString("sender_name");
        dynamic.senderNickname = object.getString("sender_nickname");
        dynamic.updateTime = object.getString("update_time");
        dynamic.userAvatar = object.getString("user_avatar");
        dynamic.voiceLength = object.getString("audio_length");
        dynamic.videoLength = object.getString("video_length");
        dynamic.likeCount = object.getLong("like_count");
        dynamic.replyCount = object.getLong("reply_count");
        dynamic.likeFlag = object.getInt("like_flag");
        dynamic.senderType = object.getString("sender_type");
        // dynamicId has already been overwritten from "id" at this point, so the children get the
        // real entry id rather than the placeholder 1; the whole entry object is passed, and
        // ListDynamicCommentResult reads the nested comment and like data from it.
        dynamic.comments = ListDynamicCommentResult.fromCommentJsonObject(object, dynamic.dynamicId)
                .getDynamicComments();
        dynamic.likes = ListDynamicCommentResult.fromLikeJsonObject(object, dynamic.dynamicId).getDynamicComments();
        return dynamic;
    }

    /**
     * Builds a placeholder with ids set to 1 and most strings empty; senderNickname, videoLength
     * and senderType stay null and the counters and likeFlag stay 0, so these need a real source
     * before use.
     */
    public static Dynamic getFilledEntity() {

        Dynamic dynamic = new Dynamic();
        dynamic.setDynamicId(1);
        dynamic.set_id(1);
        dynamic.setSenderId(1);
        dynamic.setUserId(1);
        dynamic.setAudioAttachmentUrl("");
        dynamic.setImageAttachmentUrl("");
        dynamic.setVideoAttachmentUrl("");
        dynamic.setDynamicContent("");
        dynamic.setDynamicType("");
        dynamic.setSenderName("");
        dynamic.setUpdateTime("");
        dynamic.setUserAvatar("");
        dynamic.setVoiceLength("");
        dynamic.setStatus("");
        return dynamic;
    }
}
