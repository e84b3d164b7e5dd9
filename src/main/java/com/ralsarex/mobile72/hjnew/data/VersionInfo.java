package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version check's answer: whether a newer version exists, whether it must be installed, where
 * to get it and what it brings.
 */
public class VersionInfo extends BaseData {

    private static final long serialVersionUID = -2710212393778294565L;

    private boolean update;

    private boolean force;

    private String url;

    private String description;

    /**
     * "isupdate" and "isforce" are 1 for yes, any other number for no. "url" and "description" are
     * read only when an update exists and then are required.
     */
    public static VersionInfo fromJsonObject(JSONObject json) throws JSONException {
        VersionInfo info = new VersionInfo();
        info.update = json.getInt("isupdate") == 1;
        if (info.update) {
            info.force = json.getInt("isforce") == 1;
            info.url = json.getString("url");
            info.description = json.getString("description");
        }
        return info;
    }

    public boolean isUpdate() {
        return update;
    }

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
