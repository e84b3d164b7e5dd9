package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sign-in: its mood (the index of a face, "0" to "4"), text and date.
 */
public class SigninHistory extends BaseData {

    private static final long serialVersionUID = 4934432262006466301L;

    private long id;

    private String mood;

    private String content;

    private String createDate;

    /**
     * All four keys are required; a missing one throws JSONException.
     */
    public static SigninHistory fromJsonObject(JSONObject json) throws JSONException {
        SigninHistory history = new SigninHistory();
        history.id = json.getLong("id");
        history.mood = json.getString("mood");
        history.content = json.getString("content");
        history.createDate = json.getString("create_date");
        return history;
    }

    public long getId() {
        return id;
    }

    public String getMood() {
        return mood;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
