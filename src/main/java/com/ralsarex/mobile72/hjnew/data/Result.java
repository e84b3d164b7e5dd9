package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server's answer to a request that returns no data of its own: a result code (1 means
 * success), a description, and for some requests one extra value.
 */
public class Result extends BaseData {

    private static final long serialVersionUID = -3787604755316227584L;

    /**
     * Public as well, because BasetaskActivity reads both fields directly.
     */
    public int result;

    public String desc;

    private String extras;

    /**
     * The terminal API's answer: "result" and "desc", both required.
     */
    public static Result fromJsonObject(JSONObject json) throws JSONException {
        Result r = new Result();
        r.result = json.getInt("result");
        r.desc = json.getString("desc");
        return r;
    }

    /**
     * The class-work group API's answer: the code under "code" (a number or its text) and the
     * message under "value", both required.
     */
    public static Result fromVerifyCodeObject(JSONObject json) throws JSONException {
        Result r = new Result();
        r.result = json.getInt("code");
        r.desc = json.getString("value");
        return r;
    }

    /**
     * Adding and deleting a favourite answer with the same "result" and "desc" as the terminal
     * API.
     */
    public static Result fromFavoriteAddJsonObject(JSONObject json) throws JSONException {
        return fromJsonObject(json);
    }

    /**
     * Like fromJsonObject, with the user's score under "score" kept as the extras.
     */
    public static Result fromScoreJsonObject(JSONObject json) throws JSONException {
        Result r = fromJsonObject(json);
        r.extras = json.getString("score");
        return r;
    }

    /**
     * Like fromJsonObject, with the address of the uploaded image under "url" kept as the
     * extras.
     */
    public static Result fromUploadImageJsonForXXTObject(JSONObject json) throws JSONException {
        Result r = fromJsonObject(json);
        r.extras = json.getString("url");
        return r;
    }

    /**
     * Only a result of exactly 1 counts as success.
     */
    public boolean isSucced() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
