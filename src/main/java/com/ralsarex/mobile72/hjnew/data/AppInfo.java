/*
 * Holds one app entry's name, description, file URL and image as plain fields. Each field has a
 * getter and a setter with no checks, so it stays null until it is set. The class extends BaseData
 * and declares a fixed serialVersionUID for Java serialization.
 */
package com.ralsarex.mobile72.hjnew.data;

/**
 * An entry of the built-in app list.
 */
public class AppInfo extends BaseData {

    private static final long serialVersionUID = 5148934536187306517L;

    private String name;

    private String description;

    private String fileurl;

    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
