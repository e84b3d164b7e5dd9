/*
 * Holds an SMS status report entry, a status string and a receiver string, built either from a
 * server JSON object or from a serialized blob stored in a database row.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsStatusReportTask extends BaseData
{
    private static final long serialVersionUID = -8395345771368612047L;
    private String status;
    private String receiver;

    /**
     * Both keys are required: a missing status or receiver makes getString throw JSONException, so
     * no half-filled object is returned.
     */
    public static SmsStatusReportTask fromJsonObject(JSONObject json)
            throws JSONException
    {
        SmsStatusReportTask stautsTask = new SmsStatusReportTask();
        stautsTask.status = json.getString("status");
        stautsTask.receiver = json.getString("receiver");
        return stautsTask;
    }

    /**
     * Reads the blob in the school_news column, hands it to SerializableUtils.formBytes and casts
     * the result; if the column is absent, getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static SmsStatusReportTask fromCursor(Cursor cursor)
    {
        return (SmsStatusReportTask) SerializableUtils.formBytes(cursor.getBlob(cursor
                .getColumnIndexOrThrow("school_news")));
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getReceiver()
    {
        return receiver;
    }

    public void setReceiver(String receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public String toString()
    {
        return "SmsStatusReportTask [status=" + status + ", receiver=" + receiver
                + "]";
    }

}
