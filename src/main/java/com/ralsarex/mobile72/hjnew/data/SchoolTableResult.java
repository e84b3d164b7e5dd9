package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class's timetable for one day: the courses in the order of their periods, from the "msglist"
 * entries' "course".
 */
public class SchoolTableResult extends BaseData {

    private static final long serialVersionUID = 5385004960950412087L;

    private List<String> mCourses;

    public static SchoolTableResult fromJsonObject(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("msglist");
        int count = array.length();
        SchoolTableResult result = new SchoolTableResult();
        result.mCourses = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            result.mCourses.add(array.getJSONObject(i).getString("course"));
        }
        return result;
    }

    public List<String> getCourses() {
        return mCourses;
    }
}
