/*
 * Plain bean for one favourited message. Setters store its id, the favouriting user's id, its
 * text, its author's id and name and a time string. Getters return the id, text, author name and
 * time exactly as stored, with no parsing or checks.
 */
package com.ralsarex.mobile72.hjnew.data;

/**
 * One favourite message; FavoriteResult fills it from the reply.
 */
public class Favorite extends BaseData {

    /**
     * Changing this value stops Favorites serialized under the old value from being read back.
     */
    private static final long serialVersionUID = 3911541357180569005L;

    private long id;

    private long favoriter;

    private String content;

    private String contentUserId;

    private String contentUserName;

    /**
     * Kept as the text that was set, not parsed into a date.
     */
    private String time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFavoriter(long favoriter) {
        this.favoriter = favoriter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentUserId(String contentUserId) {
        this.contentUserId = contentUserId;
    }

    public String getContentUserName() {
        return contentUserName;
    }

    public void setContentUserName(String contentUserName) {
        this.contentUserName = contentUserName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
