/*
 * Plain bean for one home-school message. Every field has a getter and a setter that store and
 * return the value exactly as given, with no parsing, checks or derived values.
 */
package com.ralsarex.mobile72.hjnew.data;

/**
 * One home-school message. ListSmsResult fills it from the server reply and LocalSmsMeta from a
 * row of the sms table; it travels to the detail screen as a Serializable extra.
 */
public class Sms extends BaseData {

    /**
     * The detail screen gets its Sms through serialization, so changing this value breaks reading
     * any Sms serialized with the old value.
     */
    private static final long serialVersionUID = 2617226018925914392L;

    private long id;

    private String content;

    /**
     * The numeric senderId and the text sender and receiver fields are set separately, and nothing
     * here keeps them consistent.
     */
    private long senderId;

    private String sender;

    private String receiver;

    private int type;

    private long studentId;

    /**
     * Kept as text, never parsed into a time.
     */
    private String timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
