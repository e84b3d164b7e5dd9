package com.ralsarex.mobile72.hjnew.data;

/**
 * One notice, movement, update-log or help entry opened as a web page. SchoolApiExt3 fills it
 * from "msg_id", "msg_title", "msg_image" and "msg_url"; lists of it are cached as serialized
 * objects.
 */
public class NoticeTopic extends BaseData {

    private static final long serialVersionUID = 7339064932318245337L;

    private long id;

    private String title;

    private String image;

    private String url;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
