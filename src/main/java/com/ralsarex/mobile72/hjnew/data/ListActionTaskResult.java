/*
 * Parses the msglist array of a server reply into ActionTask objects, each built by
 * ActionTask.fromJsonObject, and records how many there were.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActionTaskResult extends BaseData {
    private static final long serialVersionUID = 8032930997988830389L;
    private List<ActionTask> mActionTask = new ArrayList<ActionTask>();
    private int mCount;

    public static ListActionTaskResult fromJsonObject(JSONObject object) throws JSONException {
        final JSONArray array = object.getJSONArray("msglist");
        final ListActionTaskResult result = new ListActionTaskResult();
        final int count = array.length();
        // Replaces the field's initial empty list with one sized to the array. mCount then equals
        // the list size, so an empty msglist gives count 0 and an empty list.
        result.mActionTask = new ArrayList<ActionTask>(count);
        for (int i = 0; i < count; i++) {
            result.mActionTask.add(ActionTask.fromJsonObject(array.getJSONObject(i)));
        }
        result.mCount = count;
        return result;
    }

    public int getCount() {
        return mCount;
    }

    public List<ActionTask> getActionTask() {
        return mActionTask;
    }

}
