package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video of the resource server's video list. imageUrl is a path below that server's /xyt.
 */
public class Video extends BaseData {

    private static final long serialVersionUID = 1297470468745592711L;

    private String title;

    private String description;

    private String froms;

    private String imageUrl;

    private String createdAt;

    /**
     * The resource server names its keys in camel case: "title", "description", "froms",
     * "imageUrl" and "createdAt", all required.
     */
    public static Video fromJsonObject(JSONObject json) throws JSONException {
        Video video = new Video();
        video.title = json.getString("title");
        video.description = json.getString("description");
        video.froms = json.getString("froms");
        video.imageUrl = json.getString("imageUrl");
        video.createdAt = json.getString("createdAt");
        return video;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFroms() {
        return froms;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
