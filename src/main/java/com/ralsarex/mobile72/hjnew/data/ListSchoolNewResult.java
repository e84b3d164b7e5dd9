/*
 * Parses the "msglist" array of a JSON response into SchoolNews items through
 * SchoolNews.fromJsonObject, keeping array order and recording the element count. A missing array
 * or a bad element throws JSONException.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSchoolNewResult extends BaseData {

    private static final long serialVersionUID = 1099884431819251403L;

    private int mCount;

    /**
     * Null until fromJsonObject runs. getSchoolNews hands out this same list, so changes a caller
     * makes to it are seen here too.
     */
    private List<SchoolNews> mSchoolNews;

    public static ListSchoolNewResult fromJsonObject(JSONObject json)
            throws JSONException {
        JSONArray jsonArray = json.getJSONArray("msglist");
        ListSchoolNewResult result = new ListSchoolNewResult();
        int size = jsonArray.length();

        result.mSchoolNews = new ArrayList<SchoolNews>(size);

        for (int i = 0; i < size; i++) {
            result.mSchoolNews.add(SchoolNews.fromJsonObject(jsonArray
                    .getJSONObject(i)));
        }

        result.mCount = size;

        return result;
    }

    public int getCount() {
        return mCount;
    }

    public List<SchoolNews> getSchoolNews() {
        return mSchoolNews;
    }
}
