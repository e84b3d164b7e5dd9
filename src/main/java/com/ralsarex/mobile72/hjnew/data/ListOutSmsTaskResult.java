/*
 * Builds a list of OutSmsTask entries from a JSON response. Each element of the "msglist" array
 * goes through OutSmsTask.fromJsonObject in array order, and the response's "result" code and
 * "desc" text are then copied alongside. A missing key or a non-object element throws
 * JSONException, and no partial result is returned.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOutSmsTaskResult extends BaseData {

    private static final long serialVersionUID = 3381434644977703697L;

    private int               mCount;
    /**
     * Starts as an empty list for instances built with new; fromJsonObject replaces it with a new
     * list sized to the array.
     */
    private List<OutSmsTask>  mOutSmsTask = new ArrayList<OutSmsTask>();
    private int               result;
    private String            desc;

    public static ListOutSmsTaskResult fromJsonObject(JSONObject json)
            throws JSONException {
        JSONArray jsonArray = json.getJSONArray("msglist");
        ListOutSmsTaskResult result = new ListOutSmsTaskResult();
        int size = jsonArray.length();
        result.mOutSmsTask = new ArrayList<OutSmsTask>(size);

        for (int i = 0; i < size; i++) {
            result.mOutSmsTask.add(OutSmsTask.fromJsonObject(jsonArray
                    .getJSONObject(i)));
        }

        // mCount is the array length at parse time. setmCount and setmOutSmsTask can later change
        // either value without the other, so the two need not stay equal.
        result.mCount = size;
        result.setResult(json.getInt("result"));
        result.setDesc(json.getString("desc"));

        return result;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public List<OutSmsTask> getmOutSmsTask() {
        return mOutSmsTask;
    }

    public void setmOutSmsTask(List<OutSmsTask> mOutSmsTask) {
        this.mOutSmsTask = mOutSmsTask;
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

    @Override
    public String toString() {
        return "ListOutSmsTaskResult [mCount=" + mCount + ", mOutSmsTask="
                + mOutSmsTask + ", result=" + result + ", desc=" + desc + "]";
    }

}
