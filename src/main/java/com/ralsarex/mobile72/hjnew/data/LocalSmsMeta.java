/*
 * Rebuilds an Sms from one row of a local query read through CursorHelper, adding a read flag that
 * the row supplies in "sms_flag_read".
 */
package com.ralsarex.mobile72.hjnew.data;

import com.ralsarex.mobile72.hjnew.data.utils.CursorHelper;

public class LocalSmsMeta extends Sms {
    public static LocalSmsMeta fromCursorHelper(CursorHelper helper) {
        LocalSmsMeta item = new LocalSmsMeta();
        // Assigned directly because readFlag is this class's own private field; the remaining
        // columns go through the Sms setters.
        item.readFlag = helper.getInt("sms_flag_read");
        item.setId(helper.getLong("sms_id"));
        item.setContent(helper.getString("sms_content"));
        item.setReceiver(helper.getString("sms_receiver_name"));
        item.setSender(helper.getString("sms_sender_name"));
        item.setSenderId(helper.getLong("sms_sender_id"));
        item.setStudentId(helper.getLong("sms_student_id"));
        item.setTimestamp(helper.getString("sms_timestamp"));
        item.setType(helper.getInt("sms_type"));
        return item;
    }

    private int               readFlag;

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }
}
