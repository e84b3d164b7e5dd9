/*
 * Plain bean for one diary entry. Setters store its id, title, summary, author name, author id,
 * author image and update time as given. Getters return the id, title and update time unchanged,
 * and nothing here parses or checks them.
 */
package com.ralsarex.mobile72.hjnew.data;

/**
 * One diary entry of a log list; ListLogResult fills it from the reply.
 */
public class Log extends BaseData {

    /**
     * Keep this fixed: changing it makes Log objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -5447342958102911834L;

    private long id;

    private String title;

    private String summary;

    private String username;

    /**
     * The update time stays the text it was set to and is never parsed into a date.
     */
    private String update_time;

    private String create_userid;

    private String userimage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setCreate_userid(String create_userid) {
        this.create_userid = create_userid;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }
}
