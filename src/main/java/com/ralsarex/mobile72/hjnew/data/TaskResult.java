/*
 * Wraps the outcome code of a server reply, and optionally its description, and lets callers test
 * that code for success.
 */
package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskResult extends BaseData
{
    private static final long serialVersionUID = 6422018670261840967L;

    private int result;

    private String desc;

    /**
     * Reads only result and leaves desc null, the same as fromSimpleJsonObject.
     */
    public static TaskResult fromJsonObject_sq(JSONObject json)
            throws JSONException
    {
        TaskResult result = new TaskResult();
        result.result = json.getInt("result");
        return result;
    }

    /**
     * Requires both result and desc; if either is missing, getInt or getString throws
     * JSONException.
     */
    public static TaskResult fromJsonObject(JSONObject json)
            throws JSONException
    {
        TaskResult result = new TaskResult();
        result.result = json.getInt("result");
        result.desc = json.getString("desc");
        return result;
    }

    public static TaskResult fromSimpleJsonObject(JSONObject json)
            throws JSONException
    {
        TaskResult result = new TaskResult();
        result.result = json.getInt("result");
        return result;
    }

    /**
     * Only a result of exactly 1 counts as success; 0, a negative number or any other code gives
     * false.
     */
    public boolean isSucced()
    {
        return result == 1;
    }

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }
}
