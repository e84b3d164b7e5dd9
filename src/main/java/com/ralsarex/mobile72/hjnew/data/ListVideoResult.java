package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The resource server's video list, parsed from its "list" array.
 */
public class ListVideoResult extends BaseData {

    private static final long serialVersionUID = -3575331283232553404L;

    private List<Video> mVideos;

    /**
     * One Video per "list" entry, in order; a bad entry aborts the whole parse.
     */
    public static ListVideoResult fromJsonObject(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("list");
        int count = array.length();
        ListVideoResult result = new ListVideoResult();
        result.mVideos = new ArrayList<Video>(count);
        for (int i = 0; i < count; i++) {
            result.mVideos.add(Video.fromJsonObject(array.getJSONObject(i)));
        }
        return result;
    }

    public List<Video> getVideos() {
        return mVideos;
    }
}
