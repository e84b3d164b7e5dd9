/*
 * Reads the "msglist" array of a JSON response as plain strings, one per sign-in date, in array
 * order, and records how many there were.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSigninDatesResult extends BaseData {
    private static final long serialVersionUID = 1818941591597299324L;

    private int mCount;

    private List<String> mDates;

    public static ListSigninDatesResult fromJsonObject(JSONObject json)
            throws JSONException {
        JSONArray jsonArray = json.getJSONArray("msglist");
        int size = jsonArray.length();

        ListSigninDatesResult result = new ListSigninDatesResult();
        result.mDates = new ArrayList<String>(size);

        for (int i = 0; i < size; ++i) {
            // An empty array yields an empty list and a count of 0, not null.
            result.mDates.add(jsonArray.getString(i));
        }

        result.mCount = size;

        return result;
    }

    public int getCount() {
        return mCount;
    }

    public List<String> getSignDates() {
        return mDates;
    }
}
