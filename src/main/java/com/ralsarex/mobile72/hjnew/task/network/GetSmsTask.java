/*
 * Lists one message box chosen at construction. SmsBoxType picks the command string that
 * getCommandType returns, while all three boxes share the ListSmsResult parser.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.ListSmsResult;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSmsTask extends BaseApiRequestTask<ListSmsResult> {

    /**
     * Set only in the constructor; getCommandType reads it on every call.
     */
    private SmsBoxType mSmsType;

    public GetSmsTask(SmsBoxType type, Bundle bundle) {
        super(bundle);
        mSmsType = type;
    }

    @Override
    protected String getCommandType() {
        String type = null;
        // A null mSmsType makes this switch throw NullPointerException. Each of the three
        // constants has a case, so for example OUTBOX yields "send_box".
        switch (mSmsType) {
            case INBOX:
                type = "receive_box";
                break;
            case OUTBOX:
                type = "send_box";
                break;
            case FAVBOX:
                type = "fav_box";
                break;
        }

        return type;
    }

    @Override
    protected ListSmsResult onHandleResponse(JSONObject response) throws Exception {
        return ListSmsResult.fromJsonObject(response);
    }

    public enum SmsBoxType {
        INBOX,

        OUTBOX,

        FAVBOX
    }
}
