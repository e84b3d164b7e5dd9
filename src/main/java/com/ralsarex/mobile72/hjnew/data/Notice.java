package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice shown in the local notice list. read_status "0" means unread and "1" read.
 */
public class Notice extends BaseData {

    private static final long serialVersionUID = -5713096553418935452L;

    private long noticeId;

    private long userId;

    private String noticeTitle;

    private String noticeContent;

    private String noticeTime;

    private String readStatus;

    /**
     * "id", "title", "content" and "time" are required. The user id and read status keep the
     * values of getFilledEntity, so a fetched notice is stored as unread.
     */
    public static Notice fromJsonObject(JSONObject json) throws JSONException {
        Notice notice = getFilledEntity();
        notice.noticeId = json.getLong("id");
        notice.noticeTitle = json.getString("title");
        notice.noticeContent = json.getString("content");
        notice.noticeTime = json.getString("time");
        return notice;
    }

    /**
     * Placeholder entity that SchoolDB.insertNotices can store as it is: the ids are 1, the texts
     * "", and the read status "0".
     */
    public static Notice getFilledEntity() {
        Notice notice = new Notice();
        notice.noticeId = 1;
        notice.userId = 1;
        notice.noticeTitle = "";
        notice.noticeContent = "";
        notice.noticeTime = "";
        notice.readStatus = "0";
        return notice;
    }

    /**
     * Reads the current row of the T_NOTICE table.
     */
    public static Notice fromCursor(Cursor cursor) {
        Notice notice = new Notice();
        notice.noticeId = cursor.getLong(cursor.getColumnIndexOrThrow("notice_id"));
        notice.userId = cursor.getLong(cursor.getColumnIndexOrThrow("user_id"));
        notice.noticeTitle = cursor.getString(cursor.getColumnIndexOrThrow("notice_title"));
        notice.noticeContent = cursor.getString(cursor.getColumnIndexOrThrow("notice_content"));
        notice.noticeTime = cursor.getString(cursor.getColumnIndexOrThrow("notice_time"));
        notice.readStatus = cursor.getString(cursor.getColumnIndexOrThrow("read_status"));
        return notice;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getReadStatus() {
        return readStatus;
    }
}
