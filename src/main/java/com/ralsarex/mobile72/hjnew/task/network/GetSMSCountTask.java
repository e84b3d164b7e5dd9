/*
 * Requests counts with "getnoticenum" and parses the reply together with the user type given at
 * construction.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.SmsCount;
import com.ralsarex.mobile72.hjnew.task.BaseApiRequestTask;

import org.json.JSONObject;

public class GetSMSCountTask extends BaseApiRequestTask<SmsCount> {
    /**
     * Stored only so it can be passed to SmsCount.fromJsonObject, which receives the caller's user
     * type along with the reply.
     */
    private int usertype;

    public GetSMSCountTask(int usertype, Bundle params) {
        super(params);
        this.usertype = usertype;
    }

    @Override
    protected String getCommandType() {
        return "getnoticenum";
    }

    @Override
    protected SmsCount onHandleResponse(JSONObject jsonObject) throws Exception {
        return SmsCount.fromJsonObject(usertype, jsonObject);
    }

}
