/*
 * Turns the "msglist" array of a JSON response into SigninHistory objects via
 * SigninHistory.fromJsonObject, keeping array order and storing the element count. A missing array
 * or a non-object element throws JSONException, and nothing is returned.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSigninHistoryResult extends BaseData {
    private static final long        serialVersionUID = 386873696382290812L;

    private int                      mCount;

    private List<SigninHistory>      mHistories;

    public static ListSigninHistoryResult fromJsonObject(JSONObject json)
            throws JSONException {
        JSONArray jsonArray = json.getJSONArray("msglist");
        int size = jsonArray.length();

        ListSigninHistoryResult result = new ListSigninHistoryResult();
        result.mHistories = new ArrayList<SigninHistory>(size);

        for (int i = 0; i < size; ++i) {
            JSONObject item = jsonArray.getJSONObject(i);
            SigninHistory notice = SigninHistory.fromJsonObject(item);

            result.mHistories.add(notice);
        }

        result.mCount = size;

        return result;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Returns the SigninHistory list itself, not a copy. It is null on an instance not built by
     * fromJsonObject.
     */
    public List<SigninHistory> getNotices() {
        return mHistories;
    }
}
