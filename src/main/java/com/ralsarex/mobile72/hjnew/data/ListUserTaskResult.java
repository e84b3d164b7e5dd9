/*
 * Parses the "msglist" array of a JSON response into UserTask objects through
 * UserTask.fromJsonObject, keeping array order and storing the element count. A missing array or a
 * bad element throws JSONException.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListUserTaskResult extends BaseData {
    private static final long serialVersionUID = -3860464601835555005L;

    private int               mCount;

    /**
     * Null until fromJsonObject fills it; getUserTask returns this same list, not a copy.
     */
    private List<UserTask>    mUserTask;

    public static ListUserTaskResult fromJsonObject(JSONObject json)
            throws JSONException {
        JSONArray jsonArray = json.getJSONArray("msglist");
        ListUserTaskResult result = new ListUserTaskResult();
        int size = jsonArray.length();

        result.mUserTask = new ArrayList<UserTask>(size);

        for (int i = 0; i < size; i++) {
            result.mUserTask.add(UserTask.fromJsonObject(jsonArray
                    .getJSONObject(i)));
        }

        result.mCount = size;

        return result;
    }

    public int getCount() {
        return mCount;
    }

    public List<UserTask> getUserTask() {
        return mUserTask;
    }
}
