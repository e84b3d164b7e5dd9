/*
 * Builds an OutSmsTask from one row of a local query read through CursorHelper, taking the count,
 * content, timestamp and message id from named columns.
 */
package com.ralsarex.mobile72.hjnew.data;

import com.ralsarex.mobile72.hjnew.data.utils.CursorHelper;

public class LocalOutSmsMeta extends OutSmsTask {

    /**
     * fromCursorHelper does not fill this, so it stays 0 unless setReadFlag is called.
     */
    private int readFlag;

    public static LocalOutSmsMeta fromCursorHelper(CursorHelper helper) {
        LocalOutSmsMeta item = new LocalOutSmsMeta();
        item.setCnt(helper.getInt("cnt"));
        item.setContent(helper.getString("outsms_content"));
        item.setTimestamp(helper.getString("outsms_timestamp"));
        item.setMsg_id(helper.getString("outsms_msg_id"));
        
        return item;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

}
