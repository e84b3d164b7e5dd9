/*
 * Parses the "list" array of a JSON response, rather than "msglist", into SmsStatusReportTask
 * objects through SmsStatusReportTask.fromJsonObject. It keeps array order and records how many
 * there were.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSmsStatusReportTaskResult extends BaseData {

    private static final long serialVersionUID = -4867072052263974281L;

    private int               mCount;
    /**
     * The empty initial list is what an instance made with new exposes; fromJsonObject swaps in a
     * new list sized to the array.
     */
    private List<SmsStatusReportTask> mStatusReportTask = new ArrayList<SmsStatusReportTask>();

    public static ListSmsStatusReportTaskResult fromJsonObject(JSONObject json)
            throws JSONException {
        JSONArray jsonArray = json.getJSONArray("list");
        ListSmsStatusReportTaskResult result = new ListSmsStatusReportTaskResult();
        int size = jsonArray.length();
        result.mStatusReportTask = new ArrayList<SmsStatusReportTask>(size);

        for (int i = 0; i < size; i++) {
            result.mStatusReportTask.add(SmsStatusReportTask
                    .fromJsonObject(jsonArray.getJSONObject(i)));
        }

        result.mCount = size;

        return result;
    }

    public int getCount() {
        return mCount;
    }

    public List<SmsStatusReportTask> getStatusReportTask() {
        return mStatusReportTask;
    }

}
