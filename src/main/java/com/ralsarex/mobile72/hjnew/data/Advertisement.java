/*
 * Holds one advertisement's id, title, image and link URL as plain fields with setters. Every
 * field except the id also has a getter, so the id can be written here but not read back.
 */
package com.ralsarex.mobile72.hjnew.data;

/**
 * One carousel advertisement; SchoolApiExt3.getAdvertisementList fills it from "msg_id",
 * "msg_title", "msg_image" and "msg_url".
 */
public class Advertisement extends BaseData {

    private static final long serialVersionUID = -1598011296532496513L;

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

    public String getImage() {
        return image;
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
