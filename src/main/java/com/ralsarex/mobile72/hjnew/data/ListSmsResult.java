/*
 * Parses the "msglist" array of a JSON response into Sms objects, copying each field by hand in
 * array order and storing the element count.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSmsResult extends BaseData {
    private static final long serialVersionUID = -2308985913986126134L;

    private int               mCount;

    private List<Sms>         mSmsList;

    public static ListSmsResult fromJsonObject(JSONObject obj)
            throws JSONException {
        JSONArray jsonArray = obj.getJSONArray("msglist");
        int size = jsonArray.length();

        ListSmsResult lss = new ListSmsResult();
        lss.mSmsList = new ArrayList<Sms>(size);
        for (int i = 0; i < size; ++i) {
            JSONObject item = jsonArray.getJSONObject(i);
            Sms sms = new Sms();

            // Unlike the array lookups, every per-message field uses an opt getter, so a missing
            // key leaves a default value in the Sms instead of throwing. Only a missing "msglist"
            // or a non-object element aborts the parse.
            sms.setId(item.optLong("msg_id"));
            sms.setContent(item.optString("content"));
            sms.setSenderId(item.optLong("senderid"));
            sms.setSender(item.optString("sendername"));
            sms.setType(item.optInt("msg_type"));
            sms.setStudentId(item.optLong("student_id"));
            sms.setTimestamp(item.optString("timestamp"));
            sms.setReceiver(item.optString("receiver"));
            lss.mSmsList.add(sms);
        }

        lss.mCount = size;

        return lss;
    }

    public List<Sms> getSmsList() {
        return mSmsList;
    }

    /**
     * Replacing the list does not update mCount, so getCount then still reports the parsed size,
     * not the new list's.
     */
    public void setSmsList(List<Sms> smsList) {
        this.mSmsList = smsList;
    }

    public int getCount() {
        return mCount;
    }

}
