/*
 * fromJsonObject turns one sent-message record into an object holding its id, text, time and
 * receiver count. Matching getters and setters then read or replace each value as stored.
 */
package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sent message: its id, text, time and the number of receivers.
 */
public class OutSmsTask extends BaseData {

    /**
     * Changing this value makes OutSmsTasks serialized earlier unreadable.
     */
    private static final long serialVersionUID = -2120905736318573478L;

    private String msg_id;

    private String content;

    private String timestamp;

    /**
     * The receiver count is read with getInt, so a "cnt" value that is not numeric throws
     * JSONException.
     */
    private int cnt;

    /**
     * All four keys are required; a missing one throws JSONException.
     */
    public static OutSmsTask fromJsonObject(JSONObject json) throws JSONException {
        // Fields are read in order, and the first missing key throws, so no partly filled task is
        // ever returned.
        OutSmsTask task = new OutSmsTask();
        task.msg_id = json.getString("msg_id");
        task.content = json.getString("content");
        // The timestamp is stored as the reply's text and not parsed into a time.
        task.timestamp = json.getString("timestamp");
        task.cnt = json.getInt("cnt");
        return task;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
